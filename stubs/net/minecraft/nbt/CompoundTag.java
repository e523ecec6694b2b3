// Stand-in for Minecraft's CompoundTag.
package net.minecraft.nbt;

import java.util.Map;
import java.util.TreeMap;

public class CompoundTag {
    private final Map<String, Object> tags = new TreeMap<>();

    public void putBoolean(String key, boolean value) { tags.put(key, value); }

    public boolean isEmpty() { return tags.isEmpty(); }

    /**
     * Prints as Java map text, not SNBT.
     */
    @Override public String toString() { return tags.toString(); }
}
