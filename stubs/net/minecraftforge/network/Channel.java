// Stand-in for Forge's Channel: a payload goes through its STREAM_CODEC to its handler in the one shared world.
package net.minecraftforge.network;

import java.util.Map;
import java.util.function.BiConsumer;

import net.minecraft.client.Minecraft;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.network.CustomPayloadEvent;

public class Channel<MSG> {
    public record Entry(boolean serverbound, StreamCodec<Object, Object> codec,
                        BiConsumer<Object, CustomPayloadEvent.Context> handler) {}

    private final Map<CustomPacketPayload.Type<?>, Entry> payloads;

    public Channel(Map<CustomPacketPayload.Type<?>, Entry> payloads) { this.payloads = payloads; }

    /**
     * Instead of crossing a network, encodes and at once decodes the payload, then calls its
     * handler on this thread; a serverbound sender is the client's own player cast to
     * ServerPlayer.
     */
    public void send(MSG msg, PacketDistributor.PacketTarget target) {
        CustomPacketPayload payload = (CustomPacketPayload) msg;
        boolean toServer = target.player() == null;
        Entry entry = payloads.get(payload.type());
        if (entry == null || entry.serverbound() != toServer) {
            throw new IllegalStateException("Payload " + payload.type().id() + " is not registered in that direction");
        }
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf();
        entry.codec().encode(buf, payload);
        Object decoded = entry.codec().decode(buf);
        ServerPlayer sender = toServer ? (ServerPlayer) Minecraft.getInstance().player : null;
        entry.handler().accept(decoded, new CustomPayloadEvent.Context(sender));
    }
}
