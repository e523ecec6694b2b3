/*
 * Carries one radius as an 8-byte double and, on the server thread, passes it as received to
 * DangerSenseHandler.scan for the sending player. The packet itself performs no check on the
 * radius value, so whatever number the client encodes reaches the handler.
 */
package com.example.voicemod.network;

import com.example.voicemod.DangerSenseHandler;
import com.example.voicemod.ModUtil;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.network.CustomPayloadEvent;

/**
 * Client → server: run a Danger Sense scan around the sender
 * within the given radius.
 */
public record DangerSenseScanPacket(double radius) implements CustomPacketPayload {
    public static final Type<DangerSenseScanPacket> TYPE =
            new Type<>(ModUtil.rl("voicemod", "danger_sense_scan"));

    /**
     * ByteBufCodecs.DOUBLE keeps full precision across the wire, so a radius of 12.5 arrives as
     * exactly 12.5.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, DangerSenseScanPacket> STREAM_CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.DOUBLE, DangerSenseScanPacket::radius,
                    DangerSenseScanPacket::new
            );

    @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }

    public static void handle(DangerSenseScanPacket msg, CustomPayloadEvent.Context ctx) {
        ctx.enqueueWork(() -> {
            ServerPlayer player = ctx.getSender();
            // The scan runs only when a server player sent the packet; otherwise the queued task
            // does nothing.
            if (player != null) DangerSenseHandler.scan(player, msg.radius);
        });
    }
}
