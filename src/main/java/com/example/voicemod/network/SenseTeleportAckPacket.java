/*
 * Tells the client about a Sense teleport: the entity ID plus a flag that says whether the
 * teleport is now active or has ended, passed together to ClientEvents.onSenseTeleportAck.
 * SelectTargetPacket uses the same handler with the flag always set to true.
 */
package com.example.voicemod.network;

import com.example.voicemod.ClientEvents;
import com.example.voicemod.ModUtil;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraftforge.event.network.CustomPayloadEvent;

/** Server->Client: teleport ack/return notification. */
public record SenseTeleportAckPacket(int entityId, boolean active) implements CustomPacketPayload {

    public static final CustomPacketPayload.Type<SenseTeleportAckPacket> TYPE =
            new CustomPacketPayload.Type<>(ModUtil.rl("voicemod", "sense_teleport_ack"));

    /**
     * The wire order is the ID and then the flag; decoding reads them in that order.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, SenseTeleportAckPacket> STREAM_CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.VAR_INT, SenseTeleportAckPacket::entityId,
                    ByteBufCodecs.BOOL, SenseTeleportAckPacket::active,
                    SenseTeleportAckPacket::new);

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() { return TYPE; }

    /**
     * Queued on the client thread so that ClientEvents updates its state there.
     */
    public static void handle(SenseTeleportAckPacket msg, CustomPayloadEvent.Context ctx) {
        ctx.enqueueWork(() -> ClientEvents.onSenseTeleportAck(msg.entityId, msg.active));
    }
}
