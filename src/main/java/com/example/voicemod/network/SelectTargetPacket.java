/*
 * Carries one entity ID from server to client and passes it to ClientEvents.onSenseTeleportAck
 * with the active flag fixed to true. This is the same client path that SenseTeleportAckPacket
 * uses, except that this packet has no way to report an inactive state.
 */
package com.example.voicemod.network;

import com.example.voicemod.ClientEvents;
import com.example.voicemod.ModUtil;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraftforge.event.network.CustomPayloadEvent;

/** Server->Client: marks the given entity as the active Sense teleport target. */
public record SelectTargetPacket(int entityId) implements CustomPacketPayload {

    public static final CustomPacketPayload.Type<SelectTargetPacket> TYPE =
            new CustomPacketPayload.Type<>(ModUtil.rl("voicemod", "select_target"));

    /**
     * VAR_INT writes small non-negative IDs in fewer bytes than a fixed four-byte int.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, SelectTargetPacket> STREAM_CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.VAR_INT, SelectTargetPacket::entityId,
                    SelectTargetPacket::new);

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() { return TYPE; }

    /**
     * Runs on the client thread through enqueueWork, so ClientEvents can touch client state
     * directly.
     */
    public static void handle(SelectTargetPacket msg, CustomPayloadEvent.Context ctx) {
        ctx.enqueueWork(() -> ClientEvents.onSenseTeleportAck(msg.entityId, true));
    }
}
