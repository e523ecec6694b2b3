// Stand-in for Forge's PayloadConnection.
package net.minecraftforge.network.payload;

import java.util.HashMap;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public class PayloadConnection {
    public PayloadProtocol<RegistryFriendlyByteBuf, CustomPacketPayload> play() {
        return new PayloadProtocol<>(new HashMap<>());
    }
}
