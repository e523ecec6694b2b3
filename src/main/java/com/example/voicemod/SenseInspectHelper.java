package com.example.voicemod;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

/** What the Sense inspect panel shows of an entity beside its health: armor and active effects. */
public final class SenseInspectHelper {

    public record EffectInfo(String name, int amplifier, int durationTicks, boolean beneficial) {}

    private SenseInspectHelper() {}

    /** The names of the worn armor pieces, comma separated; "" when none. */
    public static String armorSummary(LivingEntity entity) {
        List<String> names = new ArrayList<>();
        for (ItemStack stack : entity.getArmorSlots()) {
            if (!stack.isEmpty()) names.add(stack.getHoverName().getString());
        }
        return String.join(", ", names);
    }

    public static List<EffectInfo> effects(LivingEntity entity) {
        List<EffectInfo> out = new ArrayList<>();
        for (MobEffectInstance inst : entity.getActiveEffects()) {
            out.add(new EffectInfo(inst.getEffect().value().getDisplayName().getString(), inst.getAmplifier(),
                    inst.getDuration(), inst.getEffect().value().isBeneficial()));
        }
        return out;
    }
}
