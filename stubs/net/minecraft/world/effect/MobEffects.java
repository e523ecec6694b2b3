// Stand-in for Minecraft's MobEffects: the effects the mod uses.
package net.minecraft.world.effect;

import net.minecraft.core.Holder;

public class MobEffects {
    public static final Holder<MobEffect> MOVEMENT_SLOWDOWN = Holder.direct(new MobEffect("Slowness", false));
    public static final Holder<MobEffect> WEAKNESS = Holder.direct(new MobEffect("Weakness", false));
    public static final Holder<MobEffect> GLOWING = Holder.direct(new MobEffect("Glowing", false));
}
