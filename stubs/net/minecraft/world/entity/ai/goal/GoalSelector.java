// Stand-in for Minecraft's GoalSelector.
package net.minecraft.world.entity.ai.goal;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

public class GoalSelector {
    private final List<Goal> goals = new ArrayList<>();

    /**
     * Priority is ignored here, so goals keep their insertion order.
     */
    public void addGoal(int priority, Goal goal) { goals.add(goal); }

    public void removeAllGoals(Predicate<Goal> filter) { goals.removeIf(filter); }

    @Override public String toString() { return goals.stream().map(g -> g.getClass().getSimpleName()).toList().toString(); }
}
