// Stand-in for Minecraft's SoundEvents.
package net.minecraft.sounds;

public class SoundEvents {
    public static final SoundEvent WITHER_DEATH = new SoundEvent("entity.wither.death");
}
