/*
 * An empty client request whose only effect is that DangerSenseHandler.disable runs for the
 * sending player on the server thread. No bytes are sent, so the packet type itself is the whole
 * message.
 */
package com.example.voicemod.network;

import com.example.voicemod.DangerSenseHandler;
import com.example.voicemod.ModUtil;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.network.CustomPayloadEvent;

/** Client → server: turn off Danger Sense for the sender. */
public record DangerSenseDisablePacket() implements CustomPacketPayload {
    public static final DangerSenseDisablePacket INSTANCE = new DangerSenseDisablePacket();

    public static final Type<DangerSenseDisablePacket> TYPE =
            new Type<>(ModUtil.rl("voicemod", "danger_sense_disable"));

    /**
     * Nothing is read from the buffer; decoding always yields INSTANCE.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, DangerSenseDisablePacket> STREAM_CODEC =
            StreamCodec.unit(INSTANCE);

    @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }

    public static void handle(DangerSenseDisablePacket msg, CustomPayloadEvent.Context ctx) {
        ctx.enqueueWork(() -> {
            ServerPlayer player = ctx.getSender();
            // The handler is queued to the main thread, and a request without a sender is ignored.
            if (player != null) DangerSenseHandler.disable(player);
        });
    }
}
