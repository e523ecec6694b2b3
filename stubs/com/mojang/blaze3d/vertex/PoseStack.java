// Stand-in for Minecraft's PoseStack: keeps the scale only.
package com.mojang.blaze3d.vertex;

public class PoseStack {
    private float scale = 1.0F;

    public void translate(double x, double y, double z) {}

    public void scale(float x, float y, float z) { scale *= x; }

    public float getScale() { return scale; }
}
