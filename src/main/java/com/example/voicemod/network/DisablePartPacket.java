package com.example.voicemod.network;

import com.example.voicemod.ModUtil;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.FlyingMoveControl;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RangedAttackGoal;
import net.minecraft.world.entity.ai.goal.RangedBowAttackGoal;
import net.minecraft.world.entity.ai.goal.RangedCrossbowAttackGoal;
import net.minecraft.world.entity.animal.FlyingAnimal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ProjectileWeaponItem;
import net.minecraftforge.event.network.CustomPayloadEvent;

/**
 * Disables a body part of a target mob:
 *  1 = Legs (slowness, no movement speed)
 *  2 = Arms (no attack / projectile use)
 *  3 = Eyes (no targeting)
 *  4 = Wings (flyers fall)
 *  5 = Voice (permanently silent)
 */
public record DisablePartPacket(int entityId, int part) implements CustomPacketPayload {

    private static final int INFINITE = 2000000;

    public static final Type<DisablePartPacket> TYPE =
            new Type<>(ModUtil.rl("voicemod", "disable_part"));

    public static final StreamCodec<RegistryFriendlyByteBuf, DisablePartPacket> STREAM_CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.VAR_INT, DisablePartPacket::entityId,
                    ByteBufCodecs.VAR_INT, DisablePartPacket::part,
                    DisablePartPacket::new
            );

    @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }

    public static void handle(DisablePartPacket msg, CustomPayloadEvent.Context ctx) {
        ctx.enqueueWork(() -> {
            ServerPlayer player = ctx.getSender();
            if (player == null) return;
            Entity target = player.level().getEntity(msg.entityId);
            if (!(target instanceof LivingEntity living) || target instanceof Player) return;
            if (player.distanceToSqr(target) > 256.0 * 256.0) return;

            switch (msg.part) {
                case 1 -> killLegs(living);
                case 2 -> killArms(living);
                case 3 -> killEyes(living);
                case 4 -> killWings(living);
                case 5 -> killVoice(living);
            }
        });
    }

    // ===== Leg kill: infinite Slowness + zero movement speed =====
    private static void killLegs(LivingEntity living) {
        // Apply strong Slowness so the entity can barely move
        living.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, INFINITE, 4, false, false));
        // Also zero out the movement speed attribute
        AttributeInstance speedAttr = living.getAttribute(Attributes.MOVEMENT_SPEED);
        if (speedAttr != null) speedAttr.setBaseValue(0.0);
        living.setSpeed(0);
    }

    // ===== Arm kill: infinite Weakness + remove ranged/melee AI + drop ranged items =====
    private static void killArms(LivingEntity living) {
        // Weakness effect reduces melee damage; level 10 is heavy
        living.addEffect(new MobEffectInstance(MobEffects.WEAKNESS, INFINITE, 10, false, false));
        AttributeInstance dmg = living.getAttribute(Attributes.ATTACK_DAMAGE);
        if (dmg != null) dmg.setBaseValue(0.0);

        // Remove projectile-weapon items from hands
        for (InteractionHand hand : InteractionHand.values()) {
            ItemStack stack = living.getItemInHand(hand);
            if (stack.getItem() instanceof ProjectileWeaponItem) {
                living.setItemInHand(hand, ItemStack.EMPTY);
            }
        }

        // If it's a Mob, remove melee and ranged attack goals
        if (living instanceof Mob mob) {
            mob.goalSelector.removeAllGoals(g ->
                    g instanceof MeleeAttackGoal ||
                            g instanceof RangedAttackGoal ||
                            g instanceof RangedBowAttackGoal ||
                            g instanceof RangedCrossbowAttackGoal
            );
        }
    }

    // ===== Eye kill: remove all AI targeting =====
    private static void killEyes(LivingEntity living) {
        if (living instanceof Mob mob) {
            // Clear any current target
            mob.setTarget(null);
            // Remove all target goals
            mob.targetSelector.removeAllGoals(g -> true);
        }
    }

    // ===== Wing kill: make flyers drop =====
    private static void killWings(LivingEntity living) {
        living.setNoGravity(false); // ensure gravity enabled
        // If flying mob, disable flight by turning off its AI and navigation, then push it down
        if (isFlyer(living)) {
            if (living instanceof Mob mob) {
                mob.setNoAi(true);               // stop normal AI
                mob.getNavigation().stop();      // stop any current path
            }
            living.setDeltaMovement(living.getDeltaMovement().x, -0.5, living.getDeltaMovement().z);
            living.hurtMarked = true;
        }
    }

    private static boolean isFlyer(LivingEntity living) {
        if (living instanceof FlyingAnimal) return true;
        if (living instanceof Mob mob) {
            if (mob.getMoveControl() instanceof FlyingMoveControl) return true;
        }
        EntityType<?> type = living.getType();
        return type == EntityType.BAT ||
                type == EntityType.VEX ||
                type == EntityType.PHANTOM ||
                type == EntityType.GHAST ||
                type == EntityType.BLAZE ||
                type == EntityType.BEE ||
                type == EntityType.PARROT ||
                type == EntityType.ALLAY;
    }

    // ===== Voice kill: permanently mute =====
    private static void killVoice(LivingEntity living) {
        living.setSilent(true);
    }
}
