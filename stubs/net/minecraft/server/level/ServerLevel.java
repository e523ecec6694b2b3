// Stand-in for Minecraft's ServerLevel: particles are printed.
package net.minecraft.server.level;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.world.level.Level;

public class ServerLevel extends Level {
    /**
     * Returns count; the real one counts receiving players.
     */
    public <T extends ParticleOptions> int sendParticles(T type, double x, double y, double z, int count,
                                                         double dx, double dy, double dz, double speed) {
        System.out.printf("[particles] %d %s at %.1f %.1f %.1f%n", count, type, x, y, z);
        return count;
    }
}
