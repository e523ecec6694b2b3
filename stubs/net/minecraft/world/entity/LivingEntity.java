// Stand-in for Minecraft's LivingEntity: health, effects, attributes and equipment.
package net.minecraft.world.entity;

import java.util.*;

import net.minecraft.core.Holder;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.*;
import net.minecraft.world.entity.ai.attributes.*;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class LivingEntity extends Entity {
    private final Map<Holder<MobEffect>, MobEffectInstance> effects = new LinkedHashMap<>();
    private final Map<Holder<Attribute>, AttributeInstance> attributes = new HashMap<>();
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private float health;
    private float speed;
    private Player lastHurtByPlayer;

    public LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        health = getMaxHealth();
        addAttribute(Attributes.MOVEMENT_SPEED, 0.25);
    }

    protected void addAttribute(Holder<Attribute> attribute, double base) { attributes.put(attribute, new AttributeInstance(base)); }

    public AttributeInstance getAttribute(Holder<Attribute> attribute) { return attributes.get(attribute); }

    public float getHealth() { return health; }

    public void setHealth(float health) { this.health = Math.max(0, Math.min(getMaxHealth(), health)); }

    public float getMaxHealth() { return getType().getMaxHealth(); }

    @Override public boolean isAlive() { return super.isAlive() && health > 0; }

    /**
     * Always replaces any instance of the same effect and returns true, unlike Minecraft, which
     * can refuse an effect or merge it with the one already active.
     */
    public boolean addEffect(MobEffectInstance effect) {
        effects.put(effect.getEffect(), effect);
        return true;
    }

    public boolean removeEffect(Holder<MobEffect> effect) { return effects.remove(effect) != null; }

    public boolean removeAllEffects() {
        boolean had = !effects.isEmpty();
        effects.clear();
        return had;
    }

    public Collection<MobEffectInstance> getActiveEffects() { return effects.values(); }

    public void setSpeed(float speed) { this.speed = speed; }

    public ItemStack getItemBySlot(EquipmentSlot slot) { return equipment.getOrDefault(slot, ItemStack.EMPTY); }

    public void setItemSlot(EquipmentSlot slot, ItemStack stack) { equipment.put(slot, stack); }

    public ItemStack getItemInHand(InteractionHand hand) {
        return getItemBySlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
    }

    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        setItemSlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, stack);
    }

    public Iterable<ItemStack> getArmorSlots() {
        return List.of(getItemBySlot(EquipmentSlot.FEET), getItemBySlot(EquipmentSlot.LEGS),
                getItemBySlot(EquipmentSlot.CHEST), getItemBySlot(EquipmentSlot.HEAD));
    }

    public void setLastHurtByPlayer(Player player) { lastHurtByPlayer = player; }

    /**
     * Prints a line and removes the entity at once, unlike Minecraft, which keeps the dead entity
     * for its death animation and handles drops.
     */
    public void die(DamageSource source) {
        String killer = source.getEntity() == null ? "" : " by " + source.getEntity().getName().getString();
        String credit = lastHurtByPlayer == null ? "" : ", credited to " + lastHurtByPlayer.getName().getString();
        System.out.println("[death] " + getName().getString() + " #" + getId() + " was killed" + killer + credit);
        discard();
    }
}
