// Stand-in for Minecraft's Mth.
package net.minecraft.util;

/**
 * Only three of Minecraft's Mth helpers.
 */
public final class Mth {
    private Mth() {}

    public static int clamp(int value, int min, int max) { return Math.max(min, Math.min(max, value)); }

    public static float clamp(float value, float min, float max) { return Math.max(min, Math.min(max, value)); }

    public static int ceil(float value) { return (int) Math.ceil(value); }
}
