// Stand-in for Minecraft's PathNavigation.
package net.minecraft.world.entity.ai.navigation;

public class PathNavigation {
    /**
     * isDone stays false until stop() is called.
     */
    private boolean done;

    public void stop() { done = true; }

    public boolean isDone() { return done; }
}
