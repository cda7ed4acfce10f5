// Stand-in for the game's class (Minecraft), not the real one: a trace against blocks; no block is a miss.
package net.minecraft.world.phys;

import net.minecraft.core.BlockPos;

public class BlockHitResult extends HitResult {
    private final BlockPos pos;

    public BlockHitResult(Vec3 location, BlockPos pos) {
        super(location);
        this.pos = pos;
    }

    @Override
    public Type getType() {
        return pos == null ? Type.MISS : Type.BLOCK;
    }

    public BlockPos getBlockPos() {
        return pos;
    }
}
