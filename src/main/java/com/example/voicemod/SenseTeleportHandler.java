/*
 * Registers the /sense command on the server and keeps, per player, where to bring the player back
 * after Sense teleports. A page request is passed to the client as a SensePagePacket. A tp request
 * checks the id, records the return point, moves the player beside the entity and acknowledges
 * this to the client. returnTo and onGlobalSenseKill take the record out of RETURNS and put the
 * player back, so chained teleports return to the spot before the first one.
 */
package com.example.voicemod;

import com.example.voicemod.network.ModNetwork;
import com.example.voicemod.network.SelectTargetPacket;
import com.example.voicemod.network.SensePagePacket;
import com.example.voicemod.network.SenseTeleportAckPacket;
import com.mojang.brigadier.arguments.IntegerArgumentType;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * The /sense command: "/sense [page]" opens the Sense list on the client, "/sense tp <id>" puts the
 * player beside a sensed entity. "return" (or killing that entity) brings the player back.
 */
public final class SenseTeleportHandler {

    /** Where the player stood before its first Sense teleport, and the entity it last teleported to. */
    private record Return(Vec3 position, int targetId) {}

    /**
     * Keyed by player UUID; an entry lasts from the first teleport until a return.
     */
    private static final Map<UUID, Return> RETURNS = new HashMap<>();

    private SenseTeleportHandler() {}

    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        // '/sense' alone shows page 0. The page argument must be 0 or more, while tp takes any
        // integer and teleport rejects ids that do not fit.
        event.getDispatcher().register(Commands.literal("sense")
                .executes(ctx -> openPage(ctx.getSource().getPlayerOrException(), 0))
                .then(Commands.argument("page", IntegerArgumentType.integer(0))
                        .executes(ctx -> openPage(ctx.getSource().getPlayerOrException(),
                                IntegerArgumentType.getInteger(ctx, "page"))))
                .then(Commands.literal("tp").then(Commands.argument("id", IntegerArgumentType.integer())
                        .executes(ctx -> teleport(ctx.getSource().getPlayerOrException(),
                                IntegerArgumentType.getInteger(ctx, "id"))))));
    }

    private static int openPage(ServerPlayer player, int page) {
        ModNetwork.sendToPlayer(player, new SensePagePacket(page));
        return 1;
    }

    private static int teleport(ServerPlayer player, int id) {
        Entity target = player.serverLevel().getEntity(id);
        // Rejects unknown ids, entities that are not living or not alive, and the player itself; 0
        // reports failure to the command.
        if (!(target instanceof LivingEntity living) || !living.isAlive() || target == player) {
            player.displayClientMessage(Component.literal("No living entity with id " + id), false);
            return 0;
        }
        Return previous = RETURNS.get(player.getUUID());
        // Chained teleports keep the first saved position and only update the target id.
        RETURNS.put(player.getUUID(), new Return(previous == null ? player.position() : previous.position(), id));
        ModNetwork.sendToPlayer(player, new SelectTargetPacket(id));
        // Lands half the entity's width plus one block along +X from its position, just outside
        // its box.
        player.teleportTo(living.getX() + living.getBbWidth() / 2.0 + 1.0, living.getY(), living.getZ());
        ModNetwork.sendToPlayer(player, new SenseTeleportAckPacket(id, true));
        return 1;
    }

    public static void returnTo(ServerPlayer player) {
        Return back = RETURNS.remove(player.getUUID());
        if (back == null) {
            // true shows the message in the action bar instead of chat.
            player.displayClientMessage(Component.literal("Nothing to return to."), true);
            return;
        }
        player.teleportTo(back.position().x, back.position().y, back.position().z);
        // A false ack clears the teleport target line on the client's HUD.
        ModNetwork.sendToPlayer(player, new SenseTeleportAckPacket(back.targetId(), false));
    }

    /** After a kill: returns the player when the killed entity was its teleport target. */
    public static void onGlobalSenseKill(ServerPlayer player, int entityId) {
        Return back = RETURNS.get(player.getUUID());
        // Only a kill of the current target returns the player; other kills leave the record in
        // place.
        if (back != null && back.targetId() == entityId) returnTo(player);
    }
}
