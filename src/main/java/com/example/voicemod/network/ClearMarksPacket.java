/*
 * Carries no data and asks the server to clear every death mark the sending player holds, by
 * calling DeathMarkManager.clearMarks on the main thread.
 */
package com.example.voicemod.network;

import com.example.voicemod.DeathMarkManager;
import com.example.voicemod.ModUtil;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.network.CustomPayloadEvent;

/** Self‑clear‑all‑marks packet. */
public record ClearMarksPacket() implements CustomPacketPayload {
    public static final ClearMarksPacket INSTANCE = new ClearMarksPacket();
    public static final Type<ClearMarksPacket> TYPE =
            new Type<>(ModUtil.rl("voicemod", "clear_marks"));
    /**
     * The payload is empty, so encoding writes zero bytes and decoding returns the shared INSTANCE
     * rather than building a new record.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, ClearMarksPacket> STREAM_CODEC =
            StreamCodec.unit(INSTANCE);

    @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }

    public static void handle(ClearMarksPacket msg, CustomPayloadEvent.Context ctx) {
        ctx.enqueueWork(() -> {
            ServerPlayer p = ctx.getSender();
            // A null sender means no server player is attached to the connection, and the request
            // is dropped.
            if (p != null) DeathMarkManager.clearMarks(p);
        });
    }
}
