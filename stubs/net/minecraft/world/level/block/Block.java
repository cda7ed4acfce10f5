// Stand-in for the game's class (Minecraft), not the real one: a kind of block with its readable name.
package net.minecraft.world.level.block;

import net.minecraft.network.chat.Component;
import net.minecraft.world.level.block.state.BlockState;

public class Block {
    private final Component name;
    private final BlockState defaultState = new BlockState(this);

    public Block(Component name) {
        this.name = name;
    }

    public Component getName() {
        return name;
    }

    public BlockState defaultBlockState() {
        return defaultState;
    }
}
