/*
 * Casts a ray from the player's eye along the view direction for range blocks and decides whether
 * a ping should mark an entity, a block or nothing. The block trace runs first and sets the
 * distance limit. Each rendered living entity, other than the player, spectators and invisible
 * ones, is then tested against its box inflated by 0.25, and the nearest one is kept if it is
 * closer than the block hit. An entity always wins over a block: players map to PLAYER and other
 * living entities to MOB. With neither hit, or with no player or level, the result is null.
 */
package com.mitetec.smartping;

import java.util.Optional;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/** Client-side trace that finds what a ping should target: entity, block, or nothing. */
public final class PingTargeting {

    /** Result of a targeting trace. {@code pos} is used for blocks, {@code entity} for actors. */
    public record Target(Ping.Kind kind, BlockPos pos, Entity entity) {
    }

    private PingTargeting() {
    }

    public static Target find(Minecraft mc, double range) {
        LocalPlayer player = mc.player;
        ClientLevel level = mc.level;
        if (player == null || level == null) {
            return null;
        }

        // A partial tick of 1.0 uses the current tick's position and view rather than an
        // interpolated one.
        Vec3 eye = player.getEyePosition(1.0F);
        Vec3 look = player.getViewVector(1.0F);
        Vec3 end = eye.add(look.scale(range));

        // Block under crosshair.
        double blockDist = Double.MAX_VALUE;
        BlockPos blockPos = null;
        BlockHitResult hit = level.clip(new ClipContext(
                eye, end, ClipContext.Block.OUTLINE, ClipContext.Fluid.NONE, player));
        if (hit.getType() == HitResult.Type.BLOCK) {
            blockPos = hit.getBlockPos();
            blockDist = eye.distanceTo(hit.getLocation());
        }

        // Nearest living entity whose slightly-inflated box the ray crosses.
        Entity bestEntity = null;
        // Starting from the block distance rejects any entity behind the hit block. With no block
        // hit it starts at MAX_VALUE, so any entity the ray crosses can qualify.
        double bestDist = blockDist;
        for (Entity e : level.entitiesForRendering()) {
            if (e == player || !(e instanceof LivingEntity) || e.isSpectator() || e.isInvisible()) {
                continue;
            }
            AABB box = e.getBoundingBox().inflate(0.25);
            Optional<Vec3> p = box.clip(eye, end);
            if (p.isEmpty()) {
                continue;
            }
            double dist = eye.distanceTo(p.get());
            // Because the comparison is strict, an entity exactly at the block distance loses, and
            // on a tie the entity found first is kept.
            if (dist < bestDist) {
                bestDist = dist;
                bestEntity = e;
            }
        }

        if (bestEntity != null) {
            Ping.Kind kind = bestEntity instanceof Player ? Ping.Kind.PLAYER : Ping.Kind.MOB;
            return new Target(kind, null, bestEntity);
        }
        if (blockPos != null) {
            return new Target(Ping.Kind.BLOCK, blockPos, null);
        }
        return null;
    }
}
