// Stand-in for Forge's CustomPayloadEvent: its Context runs the work at once.
package net.minecraftforge.event.network;

import net.minecraft.server.level.ServerPlayer;

public class CustomPayloadEvent {
    public static class Context {
        private final ServerPlayer sender;

        public Context(ServerPlayer sender) { this.sender = sender; }

        /** The player for a serverbound payload, null for a clientbound one. */
        public ServerPlayer getSender() { return sender; }

        public void enqueueWork(Runnable work) { work.run(); }
    }
}
