package com.example.voicemod;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;

public final class KillHelper {
    private KillHelper() {}

    /**
     * Kills any living entity, bosses and high-health ones included: health goes straight to 0
     * instead of through damage, and the death is credited to the player.
     */
    public static void killAnything(LivingEntity target, ServerPlayer player) {
        if (!target.isAlive()) return;
        target.setLastHurtByPlayer(player);
        target.setHealth(0.0F);
        target.die(player.damageSources().playerAttack(player));
    }
}
