/*
 * Builds a ResourceLocation from a separate namespace and path.
 */
package com.example.voicemod;

import net.minecraft.resources.ResourceLocation;

public final class ModUtil {
    private ModUtil() {}

    public static ResourceLocation rl(String namespace, String path) {
        return ResourceLocation.fromNamespaceAndPath(namespace, path);
    }
}
