package com.example.voicemod;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;

public final class DeathEffects {
    private DeathEffects() {}

    /** Soul particles and a sound at an entity killed by an ability, unless turned off in the config. */
    public static void play(ServerLevel level, LivingEntity living) {
        if (!VoiceConfig.enableDeathEffects) return;
        double halfW = living.getBbWidth() / 2.0, halfH = living.getBbHeight() / 2.0;
        level.sendParticles(ParticleTypes.SOUL, living.getX(), living.getY() + halfH, living.getZ(),
                30, halfW, halfH, halfW, 0.05);
        level.playSound(null, living.getX(), living.getY(), living.getZ(), SoundEvents.WITHER_DEATH,
                SoundSource.PLAYERS, 0.6F, 1.4F);
    }
}
