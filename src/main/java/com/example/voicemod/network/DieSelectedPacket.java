/*
 * An empty client request that makes the server run DeathMarkManager.killMarked for the sender.
 * Its effect therefore depends on marks placed earlier through DeathMarkPacket.
 */
package com.example.voicemod.network;

import com.example.voicemod.DeathMarkManager;
import com.example.voicemod.ModUtil;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.network.CustomPayloadEvent;

/** Client → server: kill all targets marked by the sender. */
public record DieSelectedPacket() implements CustomPacketPayload {
    public static final DieSelectedPacket INSTANCE = new DieSelectedPacket();

    public static final Type<DieSelectedPacket> TYPE =
            new Type<>(ModUtil.rl("voicemod", "die_selected"));

    /**
     * No fields are encoded, and decoding always returns the shared INSTANCE.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, DieSelectedPacket> STREAM_CODEC =
            StreamCodec.unit(INSTANCE);

    @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }

    public static void handle(DieSelectedPacket msg, CustomPayloadEvent.Context ctx) {
        ctx.enqueueWork(() -> {
            ServerPlayer player = ctx.getSender();
            if (player == null) return;
            // Runs on the main thread once a real sender is confirmed; a null sender drops the
            // request.
            DeathMarkManager.killMarked(player);
        });
    }
}
