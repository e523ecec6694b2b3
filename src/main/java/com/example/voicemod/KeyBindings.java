package com.example.voicemod;

import net.minecraft.client.KeyMapping;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;

/** The range keys: they change the range of the last used Sense, Danger Sense or Death Mark. */
public final class KeyBindings {
    public static final String CATEGORY = "key.categories.voicemod";
    /** GLFW key codes: '=' and '-'. */
    public static final KeyMapping RANGE_UP = new KeyMapping("key.voicemod.range_up", 61, CATEGORY);
    public static final KeyMapping RANGE_DOWN = new KeyMapping("key.voicemod.range_down", 45, CATEGORY);

    private KeyBindings() {}

    public static void register(RegisterKeyMappingsEvent event) {
        event.register(RANGE_UP);
        event.register(RANGE_DOWN);
    }
}
