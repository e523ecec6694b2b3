/*
 * Handles a client request to inspect one entity: the server looks up the ID in the sender's
 * level, checks that the target is a living entity other than the player, still alive and within
 * the clamped radius, and then replies with SenseInspectResponsePacket. Any failed check ends the
 * request silently, with no reply.
 */
package com.example.voicemod.network;

import com.example.voicemod.ModUtil;
import com.example.voicemod.SenseInspectHelper;

import java.util.List;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.event.network.CustomPayloadEvent;

/** Client->Server: request detailed inspect data for an entity near the player. */
public record SenseInspectRequestPacket(int entityId, double radius) implements CustomPacketPayload {
	public static final CustomPacketPayload.Type<SenseInspectRequestPacket> TYPE = new CustomPacketPayload.Type<>(ModUtil.rl("voicemod", "sense_inspect_request"));
	public static final StreamCodec<RegistryFriendlyByteBuf, SenseInspectRequestPacket> STREAM_CODEC = StreamCodec.composite(
		ByteBufCodecs.VAR_INT, SenseInspectRequestPacket::entityId,
		ByteBufCodecs.DOUBLE, SenseInspectRequestPacket::radius,
		SenseInspectRequestPacket::new);

	@Override
	public CustomPacketPayload.Type<? extends CustomPacketPayload> type() { return TYPE; }

	public static void handle(SenseInspectRequestPacket msg, CustomPayloadEvent.Context ctx) {
		ctx.enqueueWork(() -> {
			ServerPlayer player = ctx.getSender();
			if (player == null) return;
			// The ID is resolved only in the sender's own level, so an entity that is unknown
			// there or in another dimension gives null and the request stops.
			Entity e = player.level().getEntity(msg.entityId);
			// Rejects non-living entities, dead ones and the player itself; the pattern binding
			// gives the cast entity as living.
			if (!(e instanceof LivingEntity living) || !living.isAlive() || e == player) return;
			// The same clamp that SenseGlowPacket uses: the result always lies between 20 and 256.
			double r = Math.max(20.0, Math.min(256.0, msg.radius));
			// Written as a negated less-or-equal, so a NaN radius (where every comparison is
			// false) also rejects the request.
			if (!(player.distanceToSqr(living) <= r * r)) return;

			// Build response
			float hp = living.getHealth();
			float maxHp = living.getMaxHealth();
			String armor = SenseInspectHelper.armorSummary(living);
			List<SenseInspectHelper.EffectInfo> effects = SenseInspectHelper.effects(living);
			// The reply echoes the entity ID so the client can match it to the entity it asked
			// about, and it goes only to the player who asked.
			ModNetwork.sendToPlayer(player, new SenseInspectResponsePacket(living.getId(), hp, maxHp, armor, effects));
		});
	}
}
