// Stand-in for Minecraft's MobEffect.
package net.minecraft.world.effect;

import net.minecraft.network.chat.Component;

public class MobEffect {
    private final String name;
    private final boolean beneficial;

    protected MobEffect(String name, boolean beneficial) {
        this.name = name;
        this.beneficial = beneficial;
    }

    /**
     * Literal text here; the real name is translatable.
     */
    public Component getDisplayName() { return Component.literal(name); }

    public boolean isBeneficial() { return beneficial; }
}
