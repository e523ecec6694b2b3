/*
 * Sends a preview radius as a double from the client; the server forwards it to
 * DeathMarkManager.updatePreview for the sender on the main thread. As with the scan request, the
 * value is passed on without any bound check in this packet.
 */
package com.example.voicemod.network;

import com.example.voicemod.DeathMarkManager;
import com.example.voicemod.ModUtil;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.network.CustomPayloadEvent;

/** Client → server: update the death mark preview radius. */
public record DeathMarkPreviewPacket(double radius) implements CustomPacketPayload {

    public static final Type<DeathMarkPreviewPacket> TYPE =
            new Type<>(ModUtil.rl("voicemod", "death_mark_preview"));

    /**
     * The radius travels as a full double, so fractional values such as 7.5 survive encoding
     * unchanged.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, DeathMarkPreviewPacket> STREAM_CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.DOUBLE, DeathMarkPreviewPacket::radius,
                    DeathMarkPreviewPacket::new
            );

    @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }

    public static void handle(DeathMarkPreviewPacket msg, CustomPayloadEvent.Context ctx) {
        ctx.enqueueWork(() -> {
            ServerPlayer player = ctx.getSender();
            if (player == null) return;
            // Each arriving packet forwards only its own radius; the record holds no state between
            // calls.
            DeathMarkManager.updatePreview(player, msg.radius);
        });
    }
}
