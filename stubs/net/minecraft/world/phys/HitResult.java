// Stand-in for the game's class (Minecraft), not the real one: what a trace hit.
package net.minecraft.world.phys;

public abstract class HitResult {
    public enum Type {MISS, BLOCK, ENTITY}

    private final Vec3 location;

    protected HitResult(Vec3 location) {
        this.location = location;
    }

    public abstract Type getType();

    public Vec3 getLocation() {
        return location;
    }
}
