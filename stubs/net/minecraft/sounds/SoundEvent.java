// Stand-in for Minecraft's SoundEvent.
package net.minecraft.sounds;

public record SoundEvent(String name) {
    @Override public String toString() { return name; }
}
