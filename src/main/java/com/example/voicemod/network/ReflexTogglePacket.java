/*
 * Sends one boolean from the client to the server, where it is stored under the key
 * "voicemod_reflex" in the sending player's persistent data. Each new packet overwrites the stored
 * value, so the most recent toggle wins.
 */
package com.example.voicemod.network;

import com.example.voicemod.ModUtil;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.network.CustomPayloadEvent;

/** Client->Server: stores the Reflex toggle in the player's persistent data. */
public record ReflexTogglePacket(boolean enabled) implements CustomPacketPayload {

    public static final CustomPacketPayload.Type<ReflexTogglePacket> TYPE =
            new CustomPacketPayload.Type<>(ModUtil.rl("voicemod", "reflex_toggle"));

    /**
     * The wire form is a single boolean; decoding passes it straight to the record constructor.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, ReflexTogglePacket> STREAM_CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.BOOL, ReflexTogglePacket::enabled,
                    ReflexTogglePacket::new);

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() { return TYPE; }

    /**
     * Work is queued on the game thread so that entity data is not changed from the network
     * thread; without a player sender, nothing is stored.
     */
    public static void handle(ReflexTogglePacket msg, CustomPayloadEvent.Context ctx) {
        ctx.enqueueWork(() -> {
            ServerPlayer player = ctx.getSender();
            if (player != null) {
                player.getPersistentData().putBoolean("voicemod_reflex", msg.enabled);
            }
        });
    }
}
