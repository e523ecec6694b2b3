// Stand-in for Forge's PacketDistributor: to the server, or to one player.
package net.minecraftforge.network;

import net.minecraft.server.level.ServerPlayer;

public class PacketDistributor<T> {
    public static final PacketDistributor<Void> SERVER = new PacketDistributor<>();
    public static final PacketDistributor<ServerPlayer> PLAYER = new PacketDistributor<>();

    public record PacketTarget(ServerPlayer player) {}

    public PacketTarget noArg() { return new PacketTarget(null); }

    public PacketTarget with(T player) { return new PacketTarget((ServerPlayer) player); }
}
