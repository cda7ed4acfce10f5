// Stand-in for the game's class (Minecraft), not the real one: a thing in the world with a box and a view.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class Entity {
    private final UUID uuid = UUID.randomUUID();
    private final Component name;
    private final float width;
    private final float height;
    protected float eyeHeight;
    private double x, y, z;
    /** Degrees; yaw 0 looks toward +Z, a positive pitch looks down. */
    private float yRot, xRot;
    private boolean removed;

    public Entity(String name, float width, float height) {
        this.name = Component.literal(name);
        this.width = width;
        this.height = height;
        this.eyeHeight = height * 0.85f;
    }

    public UUID getUUID() {
        return uuid;
    }

    public Component getName() {
        return name;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public float getBbHeight() {
        return height;
    }

    public AABB getBoundingBox() {
        return new AABB(x - width / 2, y, z - width / 2, x + width / 2, y + height, z + width / 2);
    }

    public Vec3 getEyePosition(float partialTick) {
        return new Vec3(x, y + eyeHeight, z);
    }

    public void setRot(float yRot, float xRot) {
        this.yRot = yRot;
        this.xRot = xRot;
    }

    public float getViewYRot(float partialTick) {
        return yRot;
    }

    public float getViewXRot(float partialTick) {
        return xRot;
    }

    public Vec3 getViewVector(float partialTick) {
        double yaw = Math.toRadians(yRot);
        double pitch = Math.toRadians(xRot);
        return new Vec3(-Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
    }

    public boolean isRemoved() {
        return removed;
    }

    public void remove() {
        removed = true;
    }

    /** The stand-in world has no spectator mode. */
    public boolean isSpectator() {
        return false;
    }

    /** The stand-in world has no invisibility effect. */
    public boolean isInvisible() {
        return false;
    }
}
