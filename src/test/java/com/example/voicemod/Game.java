/*
 * Boots the example game once for all test classes and gives them helpers: newArea moves the
 * player to an unused area, spawn and moveTo place entities relative to that area, run feeds
 * example lines and returns what they printed, and team and glowing read the state the abilities
 * change.
 */
package com.example.voicemod;

import java.io.*;
import java.nio.charset.StandardCharsets;

import net.minecraft.client.main.Main;
import net.minecraft.commands.arguments.EntityAnchorArgument;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.scores.PlayerTeam;

/** The example's world with the mod loaded once; each test plays in an empty area of its own. */
final class Game {
    static final ServerPlayer PLAYER;
    private static double baseX;

    static {
        // The file is removed before booting, so the config file the range test reads back is one
        // that this run wrote.
        new File("voicemod/config.properties").delete();
        PLAYER = Main.boot();
    }

    private Game() {}

    /** Puts the player, looking along +z, 2000 blocks from the last area. */
    static void newArea() {
        // Areas 2000 blocks apart keep each test's entities well beyond the ranges the tests use,
        // the largest of which is 300.
        baseX += 2000;
        PLAYER.teleportTo(baseX, 0, 0);
        PLAYER.lookAt(EntityAnchorArgument.Anchor.EYES, PLAYER.getEyePosition().add(0, 0, 1));
    }

    /** Spawns through the example, relative to the area. */
    static LivingEntity spawn(String type, double dx, double dy, double dz) {
        String out = run("spawn " + type + " " + (baseX + dx) + " " + dy + " " + dz);
        // The example prints '[spawn] #id' first; the id is cut out of that line and looked up in
        // the player's level.
        return (LivingEntity) PLAYER.level().getEntity(Integer.parseInt(out.replaceAll("(?s)^\\[spawn] #(\\d+).*", "$1")));
    }

    static void moveTo(Entity entity, double dx, double dy, double dz) { entity.setPos(baseX + dx, dy, dz); }

    static double baseX() { return baseX; }

    /** Example lines, returning what they printed. */
    static String run(String... lines) {
        return capture(() -> { for (String line : lines) Main.run(line); });
    }

    static String capture(Runnable action) {
        PrintStream out = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        // Output from the whole action is collected, and System.out is restored even when the
        // action throws.
        System.setOut(new PrintStream(buf, true, StandardCharsets.UTF_8));
        try {
            action.run();
        } finally {
            System.setOut(out);
        }
        return buf.toString(StandardCharsets.UTF_8);
    }

    static String team(Entity entity) {
        PlayerTeam team = PLAYER.getServer().getScoreboard().getPlayersTeam(entity.getStringUUID());
        return team == null ? null : team.getName();
    }

    static boolean glowing(LivingEntity entity) {
        return entity.getActiveEffects().stream().anyMatch(e -> e.getEffect() == MobEffects.GLOWING);
    }
}
