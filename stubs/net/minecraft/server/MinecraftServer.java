// Stand-in for Minecraft's MinecraftServer: only its scoreboard.
package net.minecraft.server;

import net.minecraft.world.scores.Scoreboard;

public class MinecraftServer {
    private final Scoreboard scoreboard = new Scoreboard();

    public Scoreboard getScoreboard() { return scoreboard; }
}
