package com.example.voicemod;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/** Kill Movement: a marked entity dies on the first server tick after it moves from where it was marked. */
public final class KillMovementManager {
    /** Squared distance an entity may drift before it counts as moved. */
    private static final double MOVED_SQR = 0.01;

    private record Mark(ServerPlayer player, Vec3 position) {}

    private static final Map<LivingEntity, Mark> MARKED = new HashMap<>();

    private KillMovementManager() {}

    public static void mark(ServerPlayer player, LivingEntity living) {
        MARKED.put(living, new Mark(player, living.position()));
    }

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent.Post event) {
        MARKED.entrySet().removeIf(entry -> {
            LivingEntity living = entry.getKey();
            if (!living.isAlive()) return true;
            if (living.position().distanceToSqr(entry.getValue().position()) <= MOVED_SQR) return false;
            ServerPlayer player = entry.getValue().player();
            DeathEffects.play(player.serverLevel(), living);
            KillHelper.killAnything(living, player);
            return true;
        });
    }
}
