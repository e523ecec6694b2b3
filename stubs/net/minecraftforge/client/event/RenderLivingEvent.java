// Stand-in for Forge's RenderLivingEvent: Post, fired once a living entity and its name tag are drawn.
package net.minecraftforge.client.event;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.eventbus.api.Event;

public abstract class RenderLivingEvent<T extends LivingEntity, M> extends Event {
    private final PoseStack poseStack;

    protected RenderLivingEvent(PoseStack poseStack) { this.poseStack = poseStack; }

    public PoseStack getPoseStack() { return poseStack; }

    public static class Post<T extends LivingEntity, M> extends RenderLivingEvent<T, M> {
        public Post(PoseStack poseStack) { super(poseStack); }
    }
}
