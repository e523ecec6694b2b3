// Stand-in for Minecraft's GuiGraphics: prints what is drawn on a 427x240 screen.
package net.minecraft.client.gui;

import net.minecraft.network.chat.Component;

/**
 * Prints instead of drawing, with a fixed 427x240 size, unlike Minecraft.
 */
public class GuiGraphics {
    public int guiWidth() { return 427; }

    public int guiHeight() { return 240; }

    public void fill(int x1, int y1, int x2, int y2, int color) {
        System.out.printf("[fill] %d,%d to %d,%d #%08X%n", x1, y1, x2, y2, color);
    }

    public int drawString(Font font, String text, int x, int y, int color) {
        System.out.printf("[text] %d,%d #%08X %s%n", x, y, color, text);
        return x + font.width(text);
    }

    public int drawString(Font font, Component text, int x, int y, int color) {
        return drawString(font, text.getString(), x, y, color);
    }
}
