// Stand-in for Minecraft's Gui: its private layers are drawn in order.
package net.minecraft.client.gui;

import net.minecraft.client.DeltaTracker;

public class Gui {
    private final LayeredDraw layers = new LayeredDraw();

    public void render(GuiGraphics graphics, DeltaTracker deltaTracker) { layers.render(graphics, deltaTracker); }
}
