/*
 * A fieldless client-to-server signal that asks the server to return the sending player after a
 * Sense teleport; the return itself is carried out by SenseTeleportHandler.returnTo.
 */
package com.example.voicemod.network;

import com.example.voicemod.ModUtil;
import com.example.voicemod.SenseTeleportHandler;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.network.CustomPayloadEvent;

/** Client->Server: return the player after a Sense teleport. */
public record SenseReturnPacket() implements CustomPacketPayload {

	/**
	 * The record has no fields, so one instance is shared; the unit codec writes nothing and
	 * always decodes to it.
	 */
	public static final SenseReturnPacket INSTANCE = new SenseReturnPacket();
    public static final CustomPacketPayload.Type<SenseReturnPacket> TYPE =
            new CustomPacketPayload.Type<>(ModUtil.rl("voicemod", "sense_return"));
    public static final StreamCodec<RegistryFriendlyByteBuf, SenseReturnPacket> STREAM_CODEC =
            StreamCodec.unit(INSTANCE);

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() { return TYPE; }

    /**
     * Only acts when the packet came from a player; the call is queued on the game thread because
     * it moves the player.
     */
    public static void handle(SenseReturnPacket msg, CustomPayloadEvent.Context ctx) {
        ctx.enqueueWork(() -> {
            ServerPlayer player = ctx.getSender();
            if (player != null) {
                SenseTeleportHandler.returnTo(player);
            }
        });
    }
}
