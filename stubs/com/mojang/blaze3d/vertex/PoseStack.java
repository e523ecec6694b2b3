// Stand-in for Minecraft's PoseStack: keeps the scale only.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;

public class PoseStack {
    private float scale = 1.0F;
    private final Deque<Float> pushed = new ArrayDeque<>();

    public void pushPose() { pushed.push(scale); }

    public void popPose() { scale = pushed.pop(); }

    /**
     * Does nothing here, whereas Minecraft's translate moves the pose.
     */
    public void translate(double x, double y, double z) {}

    public void scale(float x, float y, float z) { scale *= x; }

    public float getScale() { return scale; }
}
