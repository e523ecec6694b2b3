package com.example.voicemod;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.scores.Scoreboard;

/** Danger Sense: hostile entities near a player glow red until they leave the radius or it is turned off. */
public final class DangerSenseHandler {
    private static final String TEAM = "voicemod_danger";

    /** Player UUID to the entities its Danger Sense keeps glowing. */
    private static final Map<UUID, Set<LivingEntity>> GLOWING = new HashMap<>();

    private DangerSenseHandler() {}

    public static void scan(ServerPlayer player, double radius) {
        double r = Math.max(20.0, Math.min(256.0, radius));
        Scoreboard sb = player.getServer().getScoreboard();
        if (sb.getPlayerTeam(TEAM) == null) sb.addPlayerTeam(TEAM).setColor(ChatFormatting.RED);

        Set<LivingEntity> found = new HashSet<>(player.serverLevel().getEntitiesOfClass(LivingEntity.class,
                player.getBoundingBox().inflate(r), e -> e instanceof Enemy && e.isAlive() && player.distanceToSqr(e) <= r * r));
        for (LivingEntity gone : GLOWING.getOrDefault(player.getUUID(), Set.of())) {
            if (!found.contains(gone)) stopGlow(sb, gone);
        }
        // An entity Sense or Death Mark already coloured keeps that team; it only glows.
        for (LivingEntity living : found) GlowHelper.applyTeamGlow(living, sb, TEAM, true);
        GLOWING.put(player.getUUID(), found);
    }

    public static void disable(ServerPlayer player) {
        Set<LivingEntity> glowing = GLOWING.remove(player.getUUID());
        if (glowing == null) return;
        Scoreboard sb = player.getServer().getScoreboard();
        for (LivingEntity living : glowing) stopGlow(sb, living);
    }

    private static void stopGlow(Scoreboard sb, LivingEntity living) {
        if (GlowHelper.removeFromTeams(sb, living.getStringUUID(), TEAM)) living.removeEffect(MobEffects.GLOWING);
    }
}
