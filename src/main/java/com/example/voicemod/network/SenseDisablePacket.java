/*
 * Clears the Sense highlight on the server when a client asks for it: every living entity near the
 * sender is taken out of each of the four colour teams it belongs to and loses Glowing. The
 * payload has no fields and is only a signal. The team names have to match the ones
 * SenseGlowPacket puts entities into, or those entities stay highlighted.
 */
package com.example.voicemod.network;

import com.example.voicemod.ModUtil;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.scores.PlayerTeam;
import net.minecraft.world.scores.Scoreboard;
import net.minecraftforge.event.network.CustomPayloadEvent;

/**
 * Client->Server: disable/cleanup sense highlight for this player on the server.
 * We remove glowing + team membership for nearby entities so nothing stays highlighted.
 */
public record SenseDisablePacket() implements CustomPacketPayload {
    /**
     * An entity highlighted through a team missing from this list is never cleared by this packet.
     */
    private static final String[] TEAMS = {"voicemod_green", "voicemod_red", "voicemod_purple", "voicemod_aqua"};

	/**
	 * A single shared instance is enough because the record has no fields; the unit codec writes
	 * no bytes and always decodes to this object.
	 */
	public static final SenseDisablePacket INSTANCE = new SenseDisablePacket();
    public static final CustomPacketPayload.Type<SenseDisablePacket> TYPE =
            new CustomPacketPayload.Type<>(ModUtil.rl("voicemod", "sense_disable"));
    public static final StreamCodec<RegistryFriendlyByteBuf, SenseDisablePacket> STREAM_CODEC =
            StreamCodec.unit(INSTANCE);

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() { return TYPE; }

    /**
     * Ignores packets with no player sender. All scoreboard and entity changes run on the game
     * thread.
     */
    public static void handle(SenseDisablePacket msg, CustomPayloadEvent.Context ctx) {
        ctx.enqueueWork(() -> {
            ServerPlayer player = ctx.getSender();
            if (player == null) return;
            Scoreboard sb = player.getServer().getScoreboard();
            // The box reaches 256 blocks from the player on each axis with no further distance
            // check, so an entity near a corner is still cleared, while one beyond 256 on any axis
            // keeps its team and glow.
            AABB box = player.getBoundingBox().inflate(256.0);
            // The sending player is passed as the excluded entity, so the player's own team and
            // effects stay untouched.
            for (Entity e : player.level().getEntities(player, box, ent -> ent instanceof LivingEntity)) {
                LivingEntity living = (LivingEntity) e;
                String uuid = living.getStringUUID();
                for (String team : TEAMS) {
                    PlayerTeam pt = sb.getPlayerTeam(team);
                    // Removal is only tried after the membership check, because the scoreboard
                    // throws if the entity is not on that team; Glowing is only removed from
                    // entities that were on one of these teams, so glow from other sources is left
                    // alone.
                    if (pt != null && pt.getPlayers().contains(uuid)) {
                        sb.removePlayerFromTeam(uuid, pt);
                        living.removeEffect(MobEffects.GLOWING);
                    }
                }
            }
        });
    }
}
