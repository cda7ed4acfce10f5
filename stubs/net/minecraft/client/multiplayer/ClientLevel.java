// Stand-in for the game's class (Minecraft), not the real one: the client's world of one dimension,
// its placed blocks (all full cubes) and its entities.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Holds blocks in a map and entities in a list. Unlike the game, which tracks the chunks the
 * server sent, hasChunkAt judges a chunk by its distance from the first LocalPlayer in the list,
 * giving false when there is none, and clip tests each block as a full cube.
 */
public class ClientLevel {
    /** Chunks within this many chunks of the local player are loaded. */
    private static final int VIEW_DISTANCE = 8;
    private static final BlockState AIR = BuiltInRegistries.BLOCK.get(Identifier.parse("air")).defaultBlockState();

    private final ResourceKey dimension;
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final List<Entity> entities = new ArrayList<>();

    public ClientLevel(Identifier dimension) {
        this.dimension = new ResourceKey(Identifier.parse("dimension"), dimension);
    }

    public ResourceKey dimension() {
        return dimension;
    }

    public void setBlock(BlockPos pos, BlockState state) {
        if (state.isAir()) {
            blocks.remove(pos);
        } else {
            blocks.put(pos, state);
        }
    }

    public BlockState getBlockState(BlockPos pos) {
        return blocks.getOrDefault(pos, AIR);
    }

    public boolean hasChunkAt(BlockPos pos) {
        for (Entity e : entities) {
            if (e instanceof LocalPlayer p) {
                BlockPos at = BlockPos.containing(p.getX(), p.getY(), p.getZ());
                return Math.abs((pos.getX() >> 4) - (at.getX() >> 4)) <= VIEW_DISTANCE
                        && Math.abs((pos.getZ() >> 4) - (at.getZ() >> 4)) <= VIEW_DISTANCE;
            }
        }
        return false;
    }

    public void addEntity(Entity entity) {
        entities.add(entity);
    }

    public void removeEntity(Entity entity) {
        entity.remove();
        entities.remove(entity);
    }

    public Iterable<Entity> entitiesForRendering() {
        return entities;
    }

    /** The first block the segment enters, with the point where it enters, or a miss at its end. */
    public BlockHitResult clip(ClipContext ctx) {
        BlockPos best = null;
        Vec3 bestAt = ctx.getTo();
        for (BlockPos pos : blocks.keySet()) {
            Optional<Vec3> at = new AABB(pos).clip(ctx.getFrom(), ctx.getTo());
            if (at.isPresent() && ctx.getFrom().distanceTo(at.get()) < ctx.getFrom().distanceTo(bestAt)) {
                best = pos;
                bestAt = at.get();
            }
        }
        return new BlockHitResult(bestAt, best);
    }
}
