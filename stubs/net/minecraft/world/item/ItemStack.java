// Stand-in for Minecraft's ItemStack.
package net.minecraft.world.item;

import net.minecraft.network.chat.Component;

/**
 * No count here, so only an air stack counts as empty.
 */
public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(Items.AIR);

    private final Item item;

    public ItemStack(Item item) { this.item = item; }

    public Item getItem() { return item; }

    public boolean isEmpty() { return item == Items.AIR; }

    public Component getHoverName() { return Component.literal(item.toString()); }

    @Override public String toString() { return item.toString(); }
}
