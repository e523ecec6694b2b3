/*
 * Takes an entity id from the client and, on the server thread, kills that entity if it is living,
 * not a player, still alive and within 256 blocks of the sender. Three calls then run in a fixed
 * order: DeathEffects.play, KillHelper.killAnything with the sender as killer, and
 * SenseTeleportHandler.onGlobalSenseKill with the original id.
 */
package com.example.voicemod.network;

import com.example.voicemod.DeathEffects;
import com.example.voicemod.KillHelper;
import com.example.voicemod.ModUtil;
import com.example.voicemod.SenseTeleportHandler;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.network.CustomPayloadEvent;

public record KillEntityPacket(int entityId) implements CustomPacketPayload {

    public static final Type<KillEntityPacket> TYPE =
            new Type<>(ModUtil.rl("voicemod", "kill_entity"));

    public static final StreamCodec<RegistryFriendlyByteBuf, KillEntityPacket> STREAM_CODEC =
            StreamCodec.composite(ByteBufCodecs.VAR_INT, KillEntityPacket::entityId, KillEntityPacket::new);

    @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }

    public static void handle(KillEntityPacket msg, CustomPayloadEvent.Context ctx) {
        ctx.enqueueWork(() -> {
            ServerPlayer player = ctx.getSender();
            if (player == null) return;
            Entity target = player.level().getEntity(msg.entityId);
            // This null check is needed because the next test calls distanceToSqr on the target
            // before any type check.
            if (target == null) return;
            double maxReach = 256.0;
            // maxReach squared is 65536.0, so an entity 250 blocks away (62500) is in range and
            // one at 260 blocks (67600) is not.
            if (player.distanceToSqr(target) > maxReach * maxReach) return;

            // Non-living entities, players and dead entities can pass the range check but are
            // skipped here, so nothing happens to them.
            if (target instanceof LivingEntity living && !(target instanceof Player) && living.isAlive()) {
                // Server‑side death effects
                DeathEffects.play(player.serverLevel(), living);

                KillHelper.killAnything(living, player);

                // Receives the raw id from the packet rather than the entity, and runs only after
                // the kill call has returned.
                SenseTeleportHandler.onGlobalSenseKill(player, msg.entityId);
            }
        });
    }
}
