package com.example.voicemod;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.scores.PlayerTeam;
import net.minecraft.world.scores.Scoreboard;

/**
 * Team-coloured glowing shared by Sense, Danger Sense and Death Mark. The team gives the colour,
 * the Glowing effect the outline.
 */
public final class GlowHelper {
    private GlowHelper() {}

    /** Takes the entry out of each of the named teams it is in. Returns true when it was in one. */
    public static boolean removeFromTeams(Scoreboard sb, String entry, String... teams) {
        boolean removed = false;
        for (String name : teams) {
            PlayerTeam team = sb.getPlayerTeam(name);
            if (team != null && team.getPlayers().contains(entry)) {
                sb.removePlayerFromTeam(entry, team);
                removed = true;
            }
        }
        return removed;
    }

    /**
     * Puts the entity in the (existing) team and makes it glow. With keepOtherTeam, an entity that
     * already is in another team stays there and keeps that colour; it only glows.
     */
    public static void applyTeamGlow(LivingEntity living, Scoreboard sb, String team, boolean keepOtherTeam) {
        String entry = living.getStringUUID();
        if (!keepOtherTeam || sb.getPlayersTeam(entry) == null) sb.addPlayerToTeam(entry, sb.getPlayerTeam(team));
        living.addEffect(new MobEffectInstance(MobEffects.GLOWING, MobEffectInstance.INFINITE_DURATION, 0, false, false));
    }
}
