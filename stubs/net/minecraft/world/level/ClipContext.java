// Stand-in for the game's class (Minecraft), not the real one: the segment of a trace against blocks.
package net.minecraft.world.level;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class ClipContext {
    /** Every block of the stand-in world is a full cube, so each shape is its outline. */
    public enum Block {OUTLINE}

    /** The stand-in world has no fluids. */
    public enum Fluid {NONE}

    private final Vec3 from;
    private final Vec3 to;

    public ClipContext(Vec3 from, Vec3 to, Block block, Fluid fluid, Entity entity) {
        this.from = from;
        this.to = to;
    }

    public Vec3 getFrom() {
        return from;
    }

    public Vec3 getTo() {
        return to;
    }
}
