/*
 * Carries a page number from server to client and opens the Sense list on that page via
 * ClientEvents.openSensePage. The number is passed through unchanged, so any range check lies in
 * the client code it calls.
 */
package com.example.voicemod.network;

import com.example.voicemod.ClientEvents;
import com.example.voicemod.ModUtil;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraftforge.event.network.CustomPayloadEvent;

/** Server->Client: open the Sense list at a given page */
public record SensePagePacket(int page) implements CustomPacketPayload {

    public static final CustomPacketPayload.Type<SensePagePacket> TYPE =
            new CustomPacketPayload.Type<>(ModUtil.rl("voicemod", "sense_page"));

    /**
     * The page is written as a VAR_INT, so small page numbers take a single byte.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, SensePagePacket> STREAM_CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.VAR_INT, SensePagePacket::page,
                    SensePagePacket::new);

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() { return TYPE; }

    /**
     * Queued on the client thread so the list can be opened alongside other client state changes.
     */
    public static void handle(SensePagePacket msg, CustomPayloadEvent.Context ctx) {
        ctx.enqueueWork(() -> ClientEvents.openSensePage(msg.page));
    }
}
