// Stand-in for Forge's RenderNameTagEvent.
package net.minecraftforge.client.event;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.eventbus.api.Event;

public class RenderNameTagEvent extends Event {
    private final Entity entity;
    private final PoseStack poseStack;
    private Component content;

    /**
     * Forge's constructor also takes the renderer, buffer source, light and partial tick.
     */
    public RenderNameTagEvent(Entity entity, Component content, PoseStack poseStack) {
        this.entity = entity;
        this.content = content;
        this.poseStack = poseStack;
    }

    public Entity getEntity() { return entity; }

    public PoseStack getPoseStack() { return poseStack; }

    public Component getContent() { return content; }

    public void setContent(Component content) { this.content = content; }
}
