/*
 * Handles a client request to highlight living entities around the sender: the radius is clamped,
 * candidates are gathered and filtered by true distance, and each one is placed in exactly one
 * colour team based on its kind, then made to glow. Entities that DeathMarkManager reports as
 * marked for this player are skipped entirely. Once the loop ends, Death Mark's own marks are
 * refreshed so they are applied after the team changes. The four team names here are the same ones
 * SenseDisablePacket clears.
 */
package com.example.voicemod.network;

import com.example.voicemod.DeathMarkManager;
import com.example.voicemod.GlowHelper;
import com.example.voicemod.ModUtil;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.scores.PlayerTeam;
import net.minecraft.world.scores.Scoreboard;
import net.minecraftforge.event.network.CustomPayloadEvent;

/**
 * Client->Server: request server to apply Sense glowing within the given radius and assign team colors,
 * EXCLUDING any entities currently marked by Death Mark for this player (so marked entities do not get glow).
 */
public record SenseGlowPacket(double radius) implements CustomPacketPayload {
    public static final CustomPacketPayload.Type<SenseGlowPacket> TYPE =
            new CustomPacketPayload.Type<>(ModUtil.rl("voicemod", "sense_glow"));
    public static final StreamCodec<RegistryFriendlyByteBuf, SenseGlowPacket> STREAM_CODEC =
            StreamCodec.composite(ByteBufCodecs.DOUBLE, SenseGlowPacket::radius, SenseGlowPacket::new);

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() { return TYPE; }

    public static void handle(SenseGlowPacket msg, CustomPayloadEvent.Context ctx) {
        ctx.enqueueWork(() -> {
            ServerPlayer player = ctx.getSender();
            if (player == null) return;

            // Keeps the radius between 20 and 256: a request of 5 becomes 20, 300 becomes 256, and
            // 100 stays 100.
            double r = Math.max(20.0, Math.min(256.0, msg.radius));
            AABB box = player.getBoundingBox().inflate(r);
            // The box is a cube of half-width r, so it still contains corner entities that lie
            // farther than r; the loop below removes them.
            List<LivingEntity> mobs = player.serverLevel().getEntitiesOfClass(LivingEntity.class, box, e -> e.isAlive() && e != player);

            // The teams are made before the loop so that each entity's target team exists by the
            // time it is assigned.
            Scoreboard sb = player.getServer().getScoreboard();
            // Ensure teams exist
            ensureTeam(sb, "voicemod_green", ChatFormatting.GREEN);
            ensureTeam(sb, "voicemod_red", ChatFormatting.RED);
            ensureTeam(sb, "voicemod_purple", ChatFormatting.DARK_PURPLE);
            ensureTeam(sb, "voicemod_aqua", ChatFormatting.AQUA);

            for (LivingEntity living : mobs) {
                // A sphere test inside the cube: with r = 20, an entity at offset (15, 0, 15) is
                // at squared distance 450 > 400 and is skipped.
                if (player.distanceToSqr(living) > r * r) continue;
                // A marked entity is skipped before the team-removal step too, so any team it
                // already had is left as it was.
                if (DeathMarkManager.isMarked(player, living.getUUID())) {
                    // Do NOT apply team glow to marked entities
                    continue;
                }

                String team;
                // Order matters: the dragon and the wither both count as Enemy, so they have to be
                // tested before the Enemy branch or they would be coloured red.
                if (living instanceof Player) {
                    // Only assign Aqua to actual players
                    team = "voicemod_aqua";
                } else if (living instanceof EnderDragon || living instanceof WitherBoss) {
                    team = "voicemod_purple"; // Dragon/Wither
                } else if (living instanceof Enemy) {
                    team = "voicemod_red";
                } else {
                    team = "voicemod_green";
                }

                // Ensure only one team membership at a time
                GlowHelper.removeFromTeams(sb, living.getStringUUID(),
                        "voicemod_green", "voicemod_red", "voicemod_purple", "voicemod_aqua");
                GlowHelper.applyTeamGlow(living, sb, team, false);
            }

            // Refresh Death Mark marks after the team changes
            DeathMarkManager.refreshMarks(player);
        });
    }

    /**
     * Creates the team and sets its colour only when no team with that name exists; an existing
     * team keeps whatever colour it already has.
     */
    private static void ensureTeam(Scoreboard sb, String name, ChatFormatting color) {
        PlayerTeam team = sb.getPlayerTeam(name);
        if (team == null) {
            team = sb.addPlayerTeam(name);
            team.setColor(color);
        }
    }
}
