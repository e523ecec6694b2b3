// Stand-in for Minecraft's Items: the ones the example hands out.
package net.minecraft.world.item;

public class Items {
    public static final Item AIR = new Item("Air");
    public static final Item BOW = new ProjectileWeaponItem("Bow");
    public static final Item IRON_HELMET = new Item("Iron Helmet");
}
