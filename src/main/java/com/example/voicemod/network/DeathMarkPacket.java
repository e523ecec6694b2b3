/*
 * Sends one entity id from the client; the server resolves it in the sender's level, filters it,
 * and hands it to DeathMarkManager.tryMark. Only entities that are living, not players, still
 * alive and within 256 blocks pass, and anything else ends the task without feedback. When tryMark
 * returns true the sender sees a white "Marked <name>" line on the action bar, so a failed mark
 * stays silent.
 */
package com.example.voicemod.network;

import com.example.voicemod.DeathMarkManager;
import com.example.voicemod.ModUtil;

import net.minecraft.ChatFormatting;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.network.CustomPayloadEvent;

/** Client → server: mark a target for death. */
public record DeathMarkPacket(int entityId) implements CustomPacketPayload {

    public static final Type<DeathMarkPacket> TYPE =
            new Type<>(ModUtil.rl("voicemod", "death_mark"));

    public static final StreamCodec<RegistryFriendlyByteBuf, DeathMarkPacket> STREAM_CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.VAR_INT, DeathMarkPacket::entityId,
                    DeathMarkPacket::new
            );

    @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }

    public static void handle(DeathMarkPacket msg, CustomPayloadEvent.Context ctx) {
        ctx.enqueueWork(() -> {
            ServerPlayer player = ctx.getSender();
            if (player == null) return;
            Entity target = player.level().getEntity(msg.entityId);
            // Rejects unknown ids, non-living entities, players and dead entities in that order;
            // the pattern variable living is bound only once the first test passes.
            if (!(target instanceof LivingEntity living) || target instanceof Player || !living.isAlive()) return;
            // Squared comparison: 256 blocks becomes 65536.0, so a target at 200 blocks (40000)
            // passes and one at 257 blocks (66049) does not.
            if (player.distanceToSqr(target) > 256.0 * 256.0) return;

            if (DeathMarkManager.tryMark(player, living)) {
                // Passing true as the second argument shows the text above the hotbar instead of
                // in chat.
                player.displayClientMessage(
                        Component.literal("Marked ")
                                .append(living.getName())
                                .withStyle(ChatFormatting.WHITE),
                        true);
            }
        });
    }
}
