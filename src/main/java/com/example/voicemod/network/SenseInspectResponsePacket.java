/*
 * Carries the inspect result from server to client: the entity ID, current and maximum health, an
 * armour summary and a list of effect entries, which are handed to SenseOverlayRenderer. The codec
 * and the handler work as a pair: a null armour summary is written as an empty string and read
 * back as null.
 */
package com.example.voicemod.network;

import com.example.voicemod.ModUtil;
import com.example.voicemod.SenseInspectHelper;
import com.example.voicemod.SenseOverlayRenderer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraftforge.event.network.CustomPayloadEvent;

/** Server->Client: detailed inspect data payload. */
public record SenseInspectResponsePacket(
	int entityId,
	float health,
	float maxHealth,
	String armorSummary,
	List<SenseInspectHelper.EffectInfo> effects)
	implements CustomPacketPayload {
	/**
	 * Each effect is encoded as name, amplifier, duration in ticks and the beneficial flag, in
	 * that order; decoding reads them in the same order, so the two sides must list them alike.
	 */
	private static final StreamCodec<RegistryFriendlyByteBuf, SenseInspectHelper.EffectInfo> EFFECT_CODEC =
		StreamCodec.composite(
			ByteBufCodecs.STRING_UTF8, SenseInspectHelper.EffectInfo::name,
			ByteBufCodecs.VAR_INT, SenseInspectHelper.EffectInfo::amplifier,
			ByteBufCodecs.VAR_INT, SenseInspectHelper.EffectInfo::durationTicks,
			ByteBufCodecs.BOOL, SenseInspectHelper.EffectInfo::beneficial,
			SenseInspectHelper.EffectInfo::new);
	/**
	 * Writes the list size and then each element; on decoding, the entries are collected into a
	 * new ArrayList.
	 */
	private static final StreamCodec<RegistryFriendlyByteBuf, List<SenseInspectHelper.EffectInfo>> EFFECT_LIST_CODEC =
		ByteBufCodecs.collection(ArrayList::new, EFFECT_CODEC);

	public static final CustomPacketPayload.Type<SenseInspectResponsePacket> TYPE = new CustomPacketPayload.Type<>(ModUtil.rl("voicemod", "sense_inspect_response"));
	/**
	 * STRING_UTF8 cannot write null, so a null summary is sent as the empty string.
	 */
	public static final StreamCodec<RegistryFriendlyByteBuf, SenseInspectResponsePacket> STREAM_CODEC = StreamCodec.composite(
		ByteBufCodecs.VAR_INT, SenseInspectResponsePacket::entityId,
		ByteBufCodecs.FLOAT, SenseInspectResponsePacket::health,
		ByteBufCodecs.FLOAT, SenseInspectResponsePacket::maxHealth,
		ByteBufCodecs.STRING_UTF8, p -> p.armorSummary == null ? "" : p.armorSummary,
		EFFECT_LIST_CODEC, SenseInspectResponsePacket::effects,
		SenseInspectResponsePacket::new);

	@Override public CustomPacketPayload.Type<? extends CustomPacketPayload> type() { return TYPE; }

	public static void handle(SenseInspectResponsePacket msg, CustomPayloadEvent.Context ctx) {
		ctx.enqueueWork(() -> {
			// Turns the empty string back into null; because of this, a summary that really was
			// empty also reaches the renderer as null.
			String armor = msg.armorSummary.isEmpty() ? null : msg.armorSummary;
			// Runs on the client thread via enqueueWork, so the renderer's state is updated from
			// the thread that draws it.
			SenseOverlayRenderer.applyInspectData(
				msg.entityId,
				msg.health,
				msg.maxHealth,
				armor,
				msg.effects);
		});
	}
}
