// Stand-in for Minecraft's Entity: keeps the state the mod reads and changes.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.commands.arguments.EntityAnchorArgument;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class Entity {
    private static int nextId = 1;

    private final int id = nextId++;
    private final UUID uuid = UUID.randomUUID();
    private final EntityType<?> type;
    private final Level level;
    private final CompoundTag persistentData = new CompoundTag();
    private Vec3 position = Vec3.ZERO;
    private Vec3 deltaMovement = Vec3.ZERO;
    private float yRot, xRot;
    private boolean noGravity, silent, removed;
    public boolean hurtMarked;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
    }

    public int getId() { return id; }

    public UUID getUUID() { return uuid; }

    public String getStringUUID() { return uuid.toString(); }

    public EntityType<?> getType() { return type; }

    public Level level() { return level; }

    public Vec3 position() { return position; }

    public double getX() { return position.x; }

    public double getY() { return position.y; }

    public double getZ() { return position.z; }

    public void setPos(double x, double y, double z) { position = new Vec3(x, y, z); }

    public void teleportTo(double x, double y, double z) { setPos(x, y, z); }

    public float getBbWidth() { return type.getWidth(); }

    public float getBbHeight() { return type.getHeight(); }

    public AABB getBoundingBox() {
        double half = getBbWidth() / 2.0;
        return new AABB(getX() - half, getY(), getZ() - half, getX() + half, getY() + getBbHeight(), getZ() + half);
    }

    /**
     * One ratio for every type, so a 1.8-tall player's eyes sit at 1.53, not Minecraft's 1.62.
     */
    public Vec3 getEyePosition() { return position.add(0, getBbHeight() * 0.85, 0); }

    /**
     * Ignores partialTick; Minecraft interpolates between previous and current rotation.
     */
    public Vec3 getViewVector(float partialTick) {
        double pitch = Math.toRadians(xRot), yaw = Math.toRadians(-yRot);
        return new Vec3(Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
    }

    public void lookAt(EntityAnchorArgument.Anchor anchor, Vec3 target) {
        Vec3 d = target.subtract(anchor == EntityAnchorArgument.Anchor.EYES ? getEyePosition() : position);
        // Yaw is not wrapped, so it spans -270 to 90; Minecraft wraps it into -180 to 180.
        yRot = (float) Math.toDegrees(Math.atan2(d.z, d.x)) - 90.0F;
        xRot = (float) -Math.toDegrees(Math.atan2(d.y, Math.sqrt(d.x * d.x + d.z * d.z)));
    }

    public float getYRot() { return yRot; }

    public float getXRot() { return xRot; }

    public float distanceTo(Entity other) { return (float) Math.sqrt(distanceToSqr(other)); }

    public double distanceToSqr(Entity other) { return position.distanceToSqr(other.position); }

    public Component getName() { return Component.literal(type.getDescription()); }

    public Component getDisplayName() { return getName(); }

    public boolean isAlive() { return !removed; }

    public boolean isRemoved() { return removed; }

    /**
     * Only sets the flag; Minecraft's discard also takes the entity out of its level.
     */
    public void discard() { removed = true; }

    public void setNoGravity(boolean noGravity) { this.noGravity = noGravity; }

    public boolean isSilent() { return silent; }

    public void setSilent(boolean silent) { this.silent = silent; }

    public Vec3 getDeltaMovement() { return deltaMovement; }

    public void setDeltaMovement(double x, double y, double z) { deltaMovement = new Vec3(x, y, z); }

    public CompoundTag getPersistentData() { return persistentData; }

    public DamageSources damageSources() { return new DamageSources(); }
}
