// Stand-in for Minecraft's Scoreboard: teams and their members; an entry is in one team at most.
package net.minecraft.world.scores;

import java.util.HashMap;
import java.util.Map;

public class Scoreboard {
    private final Map<String, PlayerTeam> teams = new HashMap<>();
    private final Map<String, PlayerTeam> teamsByEntry = new HashMap<>();

    public PlayerTeam getPlayerTeam(String name) { return teams.get(name); }

    /**
     * Replaces a team of the same name, where Minecraft throws.
     */
    public PlayerTeam addPlayerTeam(String name) {
        PlayerTeam team = new PlayerTeam(name);
        teams.put(name, team);
        return team;
    }

    public PlayerTeam getPlayersTeam(String entry) { return teamsByEntry.get(entry); }

    public boolean addPlayerToTeam(String entry, PlayerTeam team) {
        PlayerTeam old = teamsByEntry.put(entry, team);
        if (old != null) old.getPlayers().remove(entry);
        return team.getPlayers().add(entry);
    }

    public void removePlayerFromTeam(String entry, PlayerTeam team) {
        if (teamsByEntry.get(entry) != team) throw new IllegalStateException(entry + " is not in team " + team.getName());
        teamsByEntry.remove(entry);
        team.getPlayers().remove(entry);
    }
}
