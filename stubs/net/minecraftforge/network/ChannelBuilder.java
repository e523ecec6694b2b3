// Stand-in for Forge's ChannelBuilder.
package net.minecraftforge.network;

import net.minecraftforge.network.payload.PayloadConnection;

/**
 * Drops name and version, which Forge's builder keeps.
 */
public class ChannelBuilder {
    private ChannelBuilder() {}

    public static ChannelBuilder named(String name) { return new ChannelBuilder(); }

    public ChannelBuilder networkProtocolVersion(int version) { return this; }

    public PayloadConnection payloadChannel() { return new PayloadConnection(); }
}
