// Stand-in for Minecraft's MutableComponent.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

/**
 * Plain text only; withStyle drops the format, unlike Minecraft.
 */
public class MutableComponent implements Component {
    private final StringBuilder text;

    MutableComponent(String text) { this.text = new StringBuilder(text); }

    public MutableComponent append(Component other) { text.append(other.getString()); return this; }

    public MutableComponent withStyle(ChatFormatting format) { return this; }

    @Override public String getString() { return text.toString(); }
}
