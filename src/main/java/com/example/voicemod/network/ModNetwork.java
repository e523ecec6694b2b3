/*
 * Sets up one Forge payload channel for play-phase traffic and exposes two helpers that send on
 * it. register binds each payload type to its stream codec and handler: one chain covers packets
 * the client sends to the server, the other covers packets the server sends to a client. register
 * must run before sendToServer or sendToPlayer, because both read CHANNEL, which stays null until
 * register finishes. Every payload listed here must also exist with the same type and codec on the
 * other side, or it cannot be decoded there.
 */
package com.example.voicemod.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.Channel;
import net.minecraftforge.network.ChannelBuilder;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.payload.PayloadConnection;
import net.minecraftforge.network.payload.PayloadFlow;
import net.minecraftforge.network.payload.PayloadProtocol;

/**
 * Registers payload-based networking (custom payloads).
 */
public final class ModNetwork {
    /**
     * Set once at the end of register and read by both send helpers; calling either helper before
     * register throws a NullPointerException.
     */
    public static Channel CHANNEL;

    private ModNetwork() {}

    /**
     * Builds the channel in a fixed order: the connection builder, then its play protocol, then
     * each direction's payload flow, then the built channel.
     */
    public static void register() {
        // The channel name and version number identify this channel to Forge on both client and
        // server.
        PayloadConnection networkChannel = ChannelBuilder.named("voicemod:main")
                .networkProtocolVersion(1)
                .payloadChannel();
        PayloadProtocol<RegistryFriendlyByteBuf, CustomPacketPayload> playConnection = networkChannel.play();
        PayloadFlow<RegistryFriendlyByteBuf, CustomPacketPayload> playServerboundPayloads = playConnection.serverbound();
        // Payloads decoded here come from a client, so their handlers run on the server; the TYPE
        // given for each one selects the codec and handler for incoming data.
        playServerboundPayloads
                .addMain(KillEntityPacket.TYPE, KillEntityPacket.STREAM_CODEC, KillEntityPacket::handle)
                .addMain(SenseGlowPacket.TYPE, SenseGlowPacket.STREAM_CODEC, SenseGlowPacket::handle)
                .addMain(DisablePartPacket.TYPE, DisablePartPacket.STREAM_CODEC, DisablePartPacket::handle)
                .addMain(ReflexTogglePacket.TYPE, ReflexTogglePacket.STREAM_CODEC, ReflexTogglePacket::handle)
                .addMain(ClearEffectsPacket.TYPE, ClearEffectsPacket.STREAM_CODEC, ClearEffectsPacket::handle)
                .addMain(DangerSenseScanPacket.TYPE, DangerSenseScanPacket.STREAM_CODEC, DangerSenseScanPacket::handle)
                .addMain(DangerSenseDisablePacket.TYPE, DangerSenseDisablePacket.STREAM_CODEC, DangerSenseDisablePacket::handle)
                .addMain(DeathMarkPacket.TYPE, DeathMarkPacket.STREAM_CODEC, DeathMarkPacket::handle)
                .addMain(DeathMarkPreviewPacket.TYPE, DeathMarkPreviewPacket.STREAM_CODEC, DeathMarkPreviewPacket::handle)
                .addMain(DieSelectedPacket.TYPE, DieSelectedPacket.STREAM_CODEC, DieSelectedPacket::handle)
                .addMain(ClearMarksPacket.TYPE, ClearMarksPacket.STREAM_CODEC, ClearMarksPacket::handle)
                .addMain(KillMovementPacket.TYPE, KillMovementPacket.STREAM_CODEC, KillMovementPacket::handle)
                .addMain(SenseReturnPacket.TYPE, SenseReturnPacket.STREAM_CODEC, SenseReturnPacket::handle)
                .addMain(SenseDisablePacket.TYPE, SenseDisablePacket.STREAM_CODEC, SenseDisablePacket::handle)
                .addMain(SenseInspectRequestPacket.TYPE, SenseInspectRequestPacket.STREAM_CODEC, SenseInspectRequestPacket::handle);

        // Payloads decoded here come from the server, so their handlers run on the client.
        PayloadFlow<RegistryFriendlyByteBuf, CustomPacketPayload> playClientboundPayloads = playConnection.clientbound();
        playClientboundPayloads
                .addMain(SelectTargetPacket.TYPE, SelectTargetPacket.STREAM_CODEC, SelectTargetPacket::handle)
                .addMain(SensePagePacket.TYPE, SensePagePacket.STREAM_CODEC, SensePagePacket::handle)
                .addMain(SenseTeleportAckPacket.TYPE, SenseTeleportAckPacket.STREAM_CODEC, SenseTeleportAckPacket::handle)
                .addMain(SenseInspectResponsePacket.TYPE, SenseInspectResponsePacket.STREAM_CODEC, SenseInspectResponsePacket::handle);

        // The channel returned here is the one both send helpers use.
        CHANNEL = playServerboundPayloads.build();
    }

    /**
     * For client-side code: the payload goes over this player's connection to the server.
     */
    public static void sendToServer(CustomPacketPayload msg) {
        CHANNEL.send(msg, PacketDistributor.SERVER.noArg());
    }

    /**
     * For server-side code: the payload goes only to this one player's connection.
     */
    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload msg) {
        CHANNEL.send(msg, PacketDistributor.PLAYER.with(player));
    }
}
