/*
 * Decodes a client request carrying one entity id and, on the server main thread, strips every
 * active mob effect from either the sender or another living, non-player entity near them. The
 * codec writes the id as a variable-length int. The handler resolves and checks the target inside
 * the queued task, so every lookup in the level happens on the server thread.
 */
package com.example.voicemod.network;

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

public record ClearEffectsPacket(int targetId) implements CustomPacketPayload {
    public static final Type<ClearEffectsPacket> TYPE =
            new Type<>(ModUtil.rl("voicemod", "clear_effects"));

    public static final StreamCodec<RegistryFriendlyByteBuf, ClearEffectsPacket> STREAM_CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.VAR_INT, ClearEffectsPacket::targetId,
                    ClearEffectsPacket::new
            );

    @Override
    public Type<? extends CustomPacketPayload> type() { return TYPE; }

    public static void handle(ClearEffectsPacket msg, CustomPayloadEvent.Context ctx) {
        // enqueueWork defers the body to the server's main thread, because entities and the level
        // must not be touched from the network thread.
        ctx.enqueueWork(() -> {
            ServerPlayer player = ctx.getSender();
            if (player == null) return;

            // A target id of -1 means the sender itself
            LivingEntity target;
            if (msg.targetId == -1) {
                target = player;
            } else {
                Entity e = player.level().getEntity(msg.targetId);
                // A missing id, a non-living entity or another player ends the task silently, so
                // other players are never affected by this packet.
                if (!(e instanceof LivingEntity living) || e instanceof Player) return;
                target = living;
                // Squared distances avoid a square root: 256 blocks becomes 65536.0, so a target
                // 300 blocks away (90000) is ignored.
                if (player.distanceToSqr(target) > 256.0 * 256.0) return;
            }
            target.removeAllEffects();
        });
    }
}
