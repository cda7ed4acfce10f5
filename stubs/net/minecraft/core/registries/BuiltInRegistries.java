// Stand-in for the game's class (Minecraft), not the real one: the block registry, filled on first use of an id.
package net.minecraft.core.registries;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.Block;

public final class BuiltInRegistries {
    public static final BlockRegistry BLOCK = new BlockRegistry();

    private BuiltInRegistries() {
    }

    public static final class BlockRegistry {
        private final Map<Identifier, Block> byId = new HashMap<>();
        private final Map<Block, Identifier> keys = new HashMap<>();

        /** The block of that id; minecraft:oak_log reads "Oak Log". */
        public Block get(Identifier id) {
            return byId.computeIfAbsent(id, key -> {
                StringBuilder name = new StringBuilder();
                for (String word : key.path().split("_")) {
                    name.append(name.length() == 0 ? "" : " ").append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
                }
                Block block = new Block(Component.literal(name.toString()));
                keys.put(block, key);
                return block;
            });
        }

        public Identifier getKey(Block block) {
            return keys.get(block);
        }
    }
}
