// Stand-in for Minecraft's PlayerTeam.
package net.minecraft.world.scores;

import java.util.*;

import net.minecraft.ChatFormatting;

public class PlayerTeam {
    private final String name;
    private final Set<String> players = new HashSet<>();
    private ChatFormatting color = ChatFormatting.WHITE;

    /**
     * Minecraft's PlayerTeam also takes its scoreboard.
     */
    public PlayerTeam(String name) { this.name = name; }

    public String getName() { return name; }

    public Collection<String> getPlayers() { return players; }

    public void setColor(ChatFormatting color) { this.color = color; }
}
