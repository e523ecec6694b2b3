// Stand-in for Minecraft's Attributes: the ones the mod changes.
package net.minecraft.world.entity.ai.attributes;

import net.minecraft.core.Holder;

public class Attributes {
    public static final Holder<Attribute> MOVEMENT_SPEED = Holder.direct(new Attribute("speed"));
    public static final Holder<Attribute> ATTACK_DAMAGE = Holder.direct(new Attribute("damage"));
}
