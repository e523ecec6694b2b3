package com.example.voicemod;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.scores.Scoreboard;

/**
 * Death Mark, per player: the marked entities (they glow dark red until "die" kills them all or
 * the marks are cleared) and the preview of what the current range could mark.
 */
public final class DeathMarkManager {
    private static final String MARK_TEAM = "voicemod_mark";
    private static final String PREVIEW_TEAM = "voicemod_preview";

    /** Player UUID to its marks, by entity UUID, in the order they were marked. */
    private static final Map<UUID, Map<UUID, LivingEntity>> MARKS = new HashMap<>();
    private static final Map<UUID, List<LivingEntity>> PREVIEWS = new HashMap<>();

    private DeathMarkManager() {}

    /** False when the target is already marked or the player has VoiceConfig.maxDeathMarks marks. */
    public static boolean tryMark(ServerPlayer player, LivingEntity target) {
        Map<UUID, LivingEntity> marks = MARKS.computeIfAbsent(player.getUUID(), k -> new LinkedHashMap<>());
        if (marks.containsKey(target.getUUID()) || marks.size() >= VoiceConfig.maxDeathMarks) return false;
        marks.put(target.getUUID(), target);
        GlowHelper.applyTeamGlow(target, teams(player), MARK_TEAM, false);
        return true;
    }

    public static boolean isMarked(ServerPlayer player, UUID entityId) {
        return MARKS.getOrDefault(player.getUUID(), Map.of()).containsKey(entityId);
    }

    /** Marks glow in the mark team again after Sense changed teams; dead ones are dropped. */
    public static void refreshMarks(ServerPlayer player) {
        Map<UUID, LivingEntity> marks = MARKS.get(player.getUUID());
        if (marks == null) return;
        marks.values().removeIf(living -> !living.isAlive());
        Scoreboard sb = teams(player);
        for (LivingEntity living : marks.values()) GlowHelper.applyTeamGlow(living, sb, MARK_TEAM, false);
    }

    /** Entities within the radius that could be marked glow as a preview; 0 or less clears it. */
    public static void updatePreview(ServerPlayer player, double radius) {
        Scoreboard sb = teams(player);
        List<LivingEntity> old = PREVIEWS.remove(player.getUUID());
        if (old != null) for (LivingEntity living : old) unglow(sb, living, PREVIEW_TEAM);
        if (radius <= 0) return;

        double r = Math.max(20.0, Math.min(256.0, radius));
        List<LivingEntity> preview = player.serverLevel().getEntitiesOfClass(LivingEntity.class,
                player.getBoundingBox().inflate(r), e -> !(e instanceof Player) && e.isAlive()
                        && player.distanceToSqr(e) <= r * r && !isMarked(player, e.getUUID()));
        for (LivingEntity living : preview) GlowHelper.applyTeamGlow(living, sb, PREVIEW_TEAM, true);
        PREVIEWS.put(player.getUUID(), preview);
    }

    public static void killMarked(ServerPlayer player) {
        Map<UUID, LivingEntity> marks = MARKS.remove(player.getUUID());
        if (marks == null) return;
        Scoreboard sb = teams(player);
        for (LivingEntity living : marks.values()) {
            if (!living.isAlive()) continue;
            GlowHelper.removeFromTeams(sb, living.getStringUUID(), MARK_TEAM);
            DeathEffects.play(player.serverLevel(), living);
            KillHelper.killAnything(living, player);
        }
    }

    public static void clearMarks(ServerPlayer player) {
        Map<UUID, LivingEntity> marks = MARKS.remove(player.getUUID());
        if (marks == null) return;
        Scoreboard sb = teams(player);
        for (LivingEntity living : marks.values()) unglow(sb, living, MARK_TEAM);
    }

    private static void unglow(Scoreboard sb, LivingEntity living, String team) {
        if (GlowHelper.removeFromTeams(sb, living.getStringUUID(), team)) living.removeEffect(MobEffects.GLOWING);
    }

    /** The server scoreboard, with the mark and preview teams made on first use. */
    private static Scoreboard teams(ServerPlayer player) {
        Scoreboard sb = player.getServer().getScoreboard();
        if (sb.getPlayerTeam(MARK_TEAM) == null) sb.addPlayerTeam(MARK_TEAM).setColor(ChatFormatting.DARK_RED);
        if (sb.getPlayerTeam(PREVIEW_TEAM) == null) sb.addPlayerTeam(PREVIEW_TEAM).setColor(ChatFormatting.GRAY);
        return sb;
    }
}
