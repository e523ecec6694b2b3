/*
 * Sends one entity id from the client; on the server thread the id is resolved, checked, and
 * passed with the sender to KillMovementManager.mark. The target must be living, not a player,
 * still alive and within 256 blocks; any failed check ends the task silently.
 */
package com.example.voicemod.network;

import com.example.voicemod.KillMovementManager;
import com.example.voicemod.ModUtil;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.network.CustomPayloadEvent;

/** Client → server: mark a target for movement kill. */
public record KillMovementPacket(int entityId) implements CustomPacketPayload {

    public static final Type<KillMovementPacket> TYPE =
            new Type<>(ModUtil.rl("voicemod", "kill_movement"));

    public static final StreamCodec<RegistryFriendlyByteBuf, KillMovementPacket> STREAM_CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.VAR_INT, KillMovementPacket::entityId,
                    KillMovementPacket::new
            );

    @Override
    public Type<? extends CustomPacketPayload> type() { return TYPE; }

    public static void handle(KillMovementPacket msg, CustomPayloadEvent.Context ctx) {
        ctx.enqueueWork(() -> {
            ServerPlayer player = ctx.getSender();
            if (player == null) return;
            Entity target = player.level().getEntity(msg.entityId);
            if (!(target instanceof LivingEntity living)) return;
            // The player and alive checks sit apart from the type test, but the outcome is the
            // same: the task returns before marking.
            if (target instanceof Player || !living.isAlive()) return;
            // 256 blocks squared is 65536.0, so a target 180 blocks away (32400) is accepted.
            if (player.distanceToSqr(target) > 256.0 * 256.0) return;

            // Unlike DeathMarkPacket, this handler sends the player no message after marking.
            KillMovementManager.mark(player, living);
        });
    }
}
