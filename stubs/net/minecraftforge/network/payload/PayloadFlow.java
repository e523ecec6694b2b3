// Stand-in for Forge's PayloadFlow: keeps each payload with its codec, handler and direction.
package net.minecraftforge.network.payload;

import java.util.Map;
import java.util.function.BiConsumer;

import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraftforge.event.network.CustomPayloadEvent;
import net.minecraftforge.network.Channel;

public class PayloadFlow<B, BASE extends CustomPacketPayload> {
    private final Map<CustomPacketPayload.Type<?>, Channel.Entry> payloads;
    private final boolean serverbound;

    PayloadFlow(Map<CustomPacketPayload.Type<?>, Channel.Entry> payloads, boolean serverbound) {
        this.payloads = payloads;
        this.serverbound = serverbound;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public <P extends BASE> PayloadFlow<B, BASE> addMain(CustomPacketPayload.Type<P> type, StreamCodec<? super B, P> codec,
                                                         BiConsumer<P, CustomPayloadEvent.Context> handler) {
        payloads.put(type, new Channel.Entry(serverbound, (StreamCodec) codec,
                (BiConsumer) handler));
        return this;
    }

    public Channel<BASE> build() { return new Channel<>(payloads); }
}
