package com.mitetec.smartping;

import com.mojang.blaze3d.platform.Window;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.phys.Vec3;

/**
 * Math-only world-to-HUD projection (no GL).
 * Uses a pinhole model with the FOV read from {@code options.fov} as the
 * vertical angle. Points behind the camera are pushed far out of range so
 * they end up pinned to the screen edge.
 */
public final class PingProjector {

    /** Screen position in GUI-scaled pixels plus whether it is inside the view. */
    public record Projection(double x, double y, boolean onScreen) {
    }

    private PingProjector() {
    }

    /** Interpolated world position of a stored ping. */
    public static Vec3 worldPos(Ping p, float partial) {
        // Block pings sit at the center of their block and are never interpolated; a block at 10,
        // 64, -3 projects from 10.5, 64.5, -2.5.
        if (p.kind == Ping.Kind.BLOCK) {
            return new Vec3(p.x + 0.5, p.y + 0.5, p.z + 0.5);
        }
        // Linear blend between last and current tick: partial 0 gives the previous position, 1 the
        // current one.
        double x = p.prevX + (p.x - p.prevX) * partial;
        double y = p.prevY + (p.y - p.prevY) * partial;
        double z = p.prevZ + (p.z - p.prevZ) * partial;
        return new Vec3(x, y + p.heightOffset, z);
    }

    /**
     * Requires mc.player to be non-null; the result is in GUI-scaled pixels, with y growing
     * downward.
     */
    public static Projection project(Minecraft mc, Vec3 target, float partial) {
        LocalPlayer player = mc.player;
        Window window = mc.getWindow();
        double w = window.getGuiScaledWidth();
        double h = window.getGuiScaledHeight();

        Vec3 eye = player.getEyePosition(partial);
        double yaw = Math.toRadians(player.getViewYRot(partial));
        double pitch = Math.toRadians(player.getViewXRot(partial));

        // Basis vectors in Minecraft's world space (+Y up, -Z north).
        double cy = Math.cos(yaw), sy = Math.sin(yaw);
        double cp = Math.cos(pitch), sp = Math.sin(pitch);
        // With yaw 0 and pitch 0, forward is (0, 0, 1); a positive pitch looks down, so forward.y
        // goes negative.
        Vec3 forward = new Vec3(-sy * cp, -sp, cy * cp);
        Vec3 right = new Vec3(-cy, 0.0, -sy);
        Vec3 up = new Vec3(-sy * sp, cp, cy * sp);

        Vec3 d = target.subtract(eye);
        double dz = d.dot(forward);
        double dx = d.dot(right);
        double dy = d.dot(up);

        // The FOV is treated as the vertical angle, so the horizontal extent is widened by the
        // aspect ratio.
        double tanHalf = Math.tan(Math.toRadians(fovDegrees(mc)) / 2.0);
        double aspect = w / h;

        // The 0.05 margin keeps dz away from zero so dx/dz cannot blow up; anything nearer or
        // behind takes the edge branch.
        if (dz > 0.05) {
            double nx = (dx / dz) / (tanHalf * aspect);
            double ny = (dy / dz) / tanHalf;
            // Maps -1..1 to 0..w and flips y; with w = 400, nx = 0.5 gives x = 300.
            double screenX = w / 2.0 + nx * (w / 2.0);
            double screenY = h / 2.0 - ny * (h / 2.0);
            // 1.0 is the view edge itself; points exactly on it count as on-screen.
            boolean on = Math.abs(nx) <= 1.0 && Math.abs(ny) <= 1.0;
            return new Projection(screenX, screenY, on);
        }

        // Behind the camera: keep the screen-plane direction and push out of
        // view. A ~zero direction (degenerate) defaults to straight down.
        double vx = dx;
        // Negated because screen y points down while the up vector points up.
        double vy = -dy;
        double len = Math.sqrt(vx * vx + vy * vy);
        if (len < 1.0e-4) {
            vx = 0.0;
            vy = 1.0;
            len = 1.0;
        }
        // 10000 GUI pixels lies outside any window, so only the direction from the center matters.
        double bigR = 10000.0;
        return new Projection(w / 2.0 + vx / len * bigR, h / 2.0 + vy / len * bigR, false);
    }

    private static double fovDegrees(Minecraft mc) {
        return mc.options.fov().get();
    }
}
