// Stand-in for the game's class (Minecraft), not the real one: a placed block's state.
package net.minecraft.world.level.block.state;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.Block;

public class BlockState {
    private final Block block;

    public BlockState(Block block) {
        this.block = block;
    }

    public Block getBlock() {
        return block;
    }

    public boolean isAir() {
        return BuiltInRegistries.BLOCK.getKey(block).path().equals("air");
    }
}
