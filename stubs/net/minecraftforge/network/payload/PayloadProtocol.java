// Stand-in for Forge's PayloadProtocol.
package net.minecraftforge.network.payload;

import java.util.Map;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraftforge.network.Channel;

public class PayloadProtocol<B, BASE extends CustomPacketPayload> {
    private final Map<CustomPacketPayload.Type<?>, Channel.Entry> payloads;

    PayloadProtocol(Map<CustomPacketPayload.Type<?>, Channel.Entry> payloads) { this.payloads = payloads; }

    public PayloadFlow<B, BASE> serverbound() { return new PayloadFlow<>(payloads, true); }

    public PayloadFlow<B, BASE> clientbound() { return new PayloadFlow<>(payloads, false); }
}
