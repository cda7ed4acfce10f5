// Stand-in for the game's class (Minecraft), not the real one: a point or direction in the world.
package net.minecraft.world.phys;

public record Vec3(double x, double y, double z) {

    public Vec3 add(Vec3 o) {
        return new Vec3(x + o.x, y + o.y, z + o.z);
    }

    public Vec3 subtract(Vec3 o) {
        return new Vec3(x - o.x, y - o.y, z - o.z);
    }

    public Vec3 scale(double f) {
        return new Vec3(x * f, y * f, z * f);
    }

    public double dot(Vec3 o) {
        return x * o.x + y * o.y + z * o.z;
    }

    public double distanceTo(Vec3 o) {
        Vec3 d = subtract(o);
        return Math.sqrt(d.dot(d));
    }
}
