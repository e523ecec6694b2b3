// Stand-in for Minecraft's EntityType: the types the mod names, plus a few to spawn, with size and max health.
package net.minecraft.world.entity;

import java.util.*;
import java.util.function.BiFunction;

import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/**
 * PLAYER's factory here builds a Player with a fixed name, unlike Minecraft, whose player type
 * creates nothing and gives null from create.
 */
public class EntityType<T extends Entity> {
    private static final Map<String, EntityType<?>> BY_NAME = new HashMap<>();

    public static final EntityType<Player> PLAYER = new EntityType<>("player", (t, l) -> new Player(l, "Alex"), 0.6F, 1.8F, 20);
    public static final EntityType<Monster> ZOMBIE = new EntityType<>("zombie", Monster::new, 0.6F, 1.95F, 20);
    public static final EntityType<Monster> SKELETON = new EntityType<>("skeleton", Monster::new, 0.6F, 1.99F, 20);
    public static final EntityType<Mob> COW = new EntityType<>("cow", Mob::new, 0.9F, 1.4F, 10);
    public static final EntityType<WitherBoss> WITHER = new EntityType<>("wither", WitherBoss::new, 0.9F, 3.5F, 300);
    public static final EntityType<EnderDragon> ENDER_DRAGON = new EntityType<>("ender_dragon", EnderDragon::new, 16.0F, 8.0F, 200);
    public static final EntityType<Monster> WARDEN = new EntityType<>("warden", Monster::new, 0.9F, 2.9F, 500);
    public static final EntityType<Monster> ELDER_GUARDIAN = new EntityType<>("elder_guardian", Monster::new, 2.0F, 2.0F, 80);
    public static final EntityType<Mob> BAT = new EntityType<>("bat", Mob::new, 0.5F, 0.9F, 6);
    public static final EntityType<Monster> VEX = new EntityType<>("vex", Monster::new, 0.4F, 0.8F, 14);
    public static final EntityType<Monster> PHANTOM = new EntityType<>("phantom", Monster::new, 0.9F, 0.5F, 20);
    public static final EntityType<Monster> GHAST = new EntityType<>("ghast", Monster::new, 4.0F, 4.0F, 10);
    public static final EntityType<Monster> BLAZE = new EntityType<>("blaze", Monster::new, 0.6F, 1.8F, 20);
    public static final EntityType<Mob> BEE = new EntityType<>("bee", Mob::new, 0.7F, 0.6F, 10);
    public static final EntityType<Mob> PARROT = new EntityType<>("parrot", Mob::new, 0.5F, 0.9F, 6);
    public static final EntityType<Mob> ALLAY = new EntityType<>("allay", Mob::new, 0.35F, 0.6F, 20);

    private final String name;
    private final BiFunction<EntityType<T>, Level, T> factory;
    private final float width, height, maxHealth;

    private EntityType(String name, BiFunction<EntityType<T>, Level, T> factory, float width, float height, float maxHealth) {
        this.name = name;
        this.factory = factory;
        this.width = width;
        this.height = height;
        this.maxHealth = maxHealth;
        BY_NAME.put(name, this);
    }

    public static Optional<EntityType<?>> byString(String name) { return Optional.ofNullable(BY_NAME.get(name)); }

    public T create(Level level) { return factory.apply(this, level); }

    public float getWidth() { return width; }

    public float getHeight() { return height; }

    /**
     * Max health sits on the type in this stub, while in Minecraft it comes from each entity's
     * max-health attribute.
     */
    public float getMaxHealth() { return maxHealth; }

    /** "ender_dragon" reads "Ender Dragon". */
    public String getDescription() {
        // Returns a plain String built from the id, where Minecraft returns a translatable
        // Component.
        StringBuilder out = new StringBuilder();
        for (String word : name.split("_")) out.append(out.length() > 0 ? " " : "").append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
        return out.toString();
    }

    @Override public String toString() { return name; }
}
