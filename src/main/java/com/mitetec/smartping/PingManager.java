/*
 * Keeps the client's ping list for the current world and drives each ping's lifecycle. A ping-key
 * press runs onPingPressed: a pinned or unpinning marker near the crosshair, or a ping already on
 * the targeted block or entity, is tapped; otherwise a temporary ping is created. Two taps within
 * DOUBLE_TAP_MS pin it or start unpinning. tick drops expired unpinned pings, flags block pings
 * whose block changed, and follows tracked entities. Only pinned pings are written through
 * PingStorage under worldKey, which onWorldJoin sets and onWorldLeave clears.
 */
package com.mitetec.smartping;

import com.mojang.blaze3d.platform.Window;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Owns the ping list, the double-tap create/pin logic, persistence, and the
 * per-tick refresh of live pings and temporary-ping expiry.
 */
public final class PingManager {
	public static final long DOUBLE_TAP_MS = 2000L;
	/**
	 * How long an unpinning ping, or a broken unpinned one, lingers before tick removes it.
	 */
	public static final long GRACE_MS = 10_000L;
	private static final double RANGE = 256.0;
	private static final double MARKER_PICK_RADIUS_PX = 28.0;
	/**
	 * Squared so it compares with squared distances without a square root.
	 */
	private static final double SAME_PLACE_SQ = 3.0 * 3.0;
	private static final int MAX_TEMP_PINGS = 8;

	static final int COLOR_BLOCK = 0xFFD84A;
	private static final int COLOR_MOB = 0xFF6B6B;
	private static final int COLOR_PLAYER = 0x5CE1E6;

	/**
	 * Iteration works on a snapshot, so tick can remove entries inside its for-each loop without
	 * ConcurrentModificationException.
	 */
	private static final List<Ping> PINGS = new CopyOnWriteArrayList<>();
	/**
	 * Null outside a world; save does nothing then.
	 */
	private static String worldKey;

	private PingManager() {
	}

	public static List<Ping> all() {
		return PINGS;
	}

	public static void onWorldJoin(Minecraft mc) {
		worldKey = PingStorage.currentWorldKey(mc);
		PINGS.clear();
		for (Ping ping : PingStorage.load(worldKey)) {
			// Storage holds only pinned pings, so loaded ones are pinned; snap keeps interpolation
			// from sweeping in from stale anchors.
			ping.pinned = true;
			ping.snap();
			if (ping.kind != Ping.Kind.BLOCK) {
				ping.heightOffset = 1.0;
			}
			PINGS.add(ping);
		}
	}

	public static void onWorldLeave() {
		// Saving must come before the clear, since save reads PINGS.
		save();
		PINGS.clear();
		worldKey = null;
	}

	public static void save() {
		if (worldKey == null) {
			return;
		}
		List<Ping> pinned = new ArrayList<>();
		for (Ping ping : PINGS) {
			if (ping.pinned) {
				pinned.add(ping);
			}
		}
		PingStorage.save(worldKey, pinned);
	}

	public static void remove(Ping ping) {
		// Read before removal; storage changes only if the ping was saved there.
		boolean wasPinned = ping.pinned;
		PINGS.remove(ping);
		if (wasPinned) {
			save();
		}
	}

	/** Handles one press of the ping key (create a ping or tap an existing one). */
	public static void onPingPressed() {
		Minecraft mc = Minecraft.getInstance();
		ClientLevel level = mc.level;
		if (mc.player == null || level == null) {
			return;
		}
		long now = System.currentTimeMillis();
		String dim = level.dimension().toString();
		PingTargeting.Target target = PingTargeting.find(mc, RANGE);

		// A saved marker near the crosshair takes priority over the crosshair
		// target behind it; otherwise an existing ping on the target is tapped.
		Ping hit = findMarkerUnderCrosshair(mc, dim);
		// The marker check runs first, so a saved marker beats whatever the crosshair hits behind
		// it.
		if (hit == null && target != null) {
			hit = findMatchingPing(target, dim);
		}
		if (hit != null) {
			handleTap(hit, now);
			return;
		}
		if (target == null) {
			return;
		}
		create(target, dim, now);
	}

	private static void handleTap(Ping ping, long now) {
		// Taps at t and t+1500 count as a double tap, t+2500 does not; resetting lastTapAt to 0
		// makes the next tap a fresh first tap.
		boolean doubleTap = now - ping.lastTapAt <= DOUBLE_TAP_MS;
		if (ping.pinned) {
			if (doubleTap) {
				ping.pinned = false;
				ping.unpinning = true;
				ping.expiresAt = now + GRACE_MS;
				ping.lastTapAt = 0L;
				save();
			} else {
				ping.lastTapAt = now;
			}
			return;
		}
		// Broken block pings cannot be re-pinned; a single tap only extends a normal temporary,
		// leaving grace deadlines alone.
		if (doubleTap && !(ping.broken && ping.kind == Ping.Kind.BLOCK)) {
			// Double tap on a temporary or unpinning ping: pin it.
			ping.pinned = true;
			ping.unpinning = false;
			ping.expiresAt = 0L;
			ping.lastTapAt = 0L;
			save();
		} else {
			ping.lastTapAt = now;
			if (!ping.unpinning && !ping.broken) {
				ping.expiresAt = now + lifetimeMs();
			}
		}
	}

	private static void create(PingTargeting.Target target, String dim, long now) {
		Minecraft mc = Minecraft.getInstance();
		Ping ping = new Ping();
		ping.dimension = dim;
		ping.kind = target.kind();
		ping.createdAt = now;
		// Setting lastTapAt here means pressing again on the same target within 2 s pins the new
		// ping through findMatchingPing.
		ping.lastTapAt = now;
		ping.expiresAt = now + lifetimeMs();
		if (target.entity() == null) {
			BlockPos pos = target.pos();
			BlockState state = mc.level.getBlockState(pos);
			Block block = state.getBlock();
			ping.x = pos.getX();
			ping.y = pos.getY();
			ping.z = pos.getZ();
			ping.blockId = blockId(block);
			ping.defaultName = block.getName().getString();
			ping.color = COLOR_BLOCK;
		} else {
			Entity entity = target.entity();
			ping.targetUuid = entity.getUUID().toString();
			ping.defaultName = entity.getName().getString();
			ping.x = entity.getX();
			ping.y = entity.getY();
			ping.z = entity.getZ();
			// Marker floats 0.35 blocks above the top of the entity's bounding box.
			ping.heightOffset = entity.getBbHeight() + 0.35;
			ping.color = target.kind() == Ping.Kind.PLAYER ? COLOR_PLAYER : COLOR_MOB;
		}
		ping.snap();
		PINGS.add(ping);
		enforceTempLimit();
	}

	/**
	 * Temporaries are pings neither pinned nor unpinning; the smallest createdAt is evicted until
	 * at most 8 remain, so a ninth removes one.
	 */
	private static void enforceTempLimit() {
		List<Ping> temps = new ArrayList<>();
		for (Ping ping : PINGS) {
			if (!ping.pinned && !ping.unpinning) {
				temps.add(ping);
			}
		}
		while (temps.size() > MAX_TEMP_PINGS) {
			Ping oldest = temps.get(0);
			for (Ping ping : temps) {
				if (ping.createdAt < oldest.createdAt) {
					oldest = ping;
				}
			}
			temps.remove(oldest);
			PINGS.remove(oldest);
		}
	}

	/**
	 * Finds the saved (pinned/unpinning) on-screen marker closest to the
	 * crosshair in screen space. A point 14 px below the dot, where the label
	 * sits, counts as well as the dot itself.
	 */
	private static Ping findMarkerUnderCrosshair(Minecraft mc, String dim) {
		Window window = mc.getWindow();
		double cx = window.getGuiScaledWidth() / 2.0;
		double cy = window.getGuiScaledHeight() / 2.0;
		float partial = mc.getDeltaTracker().getGameTimeDeltaPartialTick(false);
		Ping best = null;
		// Starting at the pick radius means only markers strictly within 28 px qualify.
		double bestDist = MARKER_PICK_RADIUS_PX;
		for (Ping ping : PINGS) {
			if (ping.hidden || !ping.dimension.equals(dim) || !(ping.pinned || ping.unpinning)) {
				continue;
			}
			PingProjector.Projection p = PingProjector.project(mc, PingProjector.worldPos(ping, partial), partial);
			if (!p.onScreen()) {
				continue;
			}
			double dDot = Math.hypot(p.x() - cx, p.y() - cy);
			double dText = Math.hypot(p.x() - cx, (p.y() + 14.0) - cy);
			double d = Math.min(dDot, dText);
			if (d < bestDist) {
				bestDist = d;
				best = ping;
			}
		}
		return best;
	}

	/** Finds an existing ping (incl. live pings) matching the targeted block/entity. */
	private static Ping findMatchingPing(PingTargeting.Target target, String dim) {
		Ping best = null;
		double bestSq = Double.MAX_VALUE;
		for (Ping ping : PINGS) {
			if (ping.hidden || !ping.dimension.equals(dim)) {
				continue;
			}
			if (target.entity() != null) {
				// Entities match by UUID and the first hit wins; blocks take the nearest block
				// ping within 3 blocks, e.g. a ping at (10,64,10) with target (11,65,10) gives sq
				// 2.
				if (ping.kind != Ping.Kind.BLOCK && target.entity().getUUID().equals(ping.uuid())) {
					return ping;
				}
			} else if (ping.kind == Ping.Kind.BLOCK) {
				BlockPos pos = target.pos();
				double dx = ping.x - pos.getX();
				double dy = ping.y - pos.getY();
				double dz = ping.z - pos.getZ();
				double sq = dx * dx + dy * dy + dz * dz;
				if (sq <= SAME_PLACE_SQ && sq < bestSq) {
					bestSq = sq;
					best = ping;
				}
			}
		}
		return best;
	}

	/** Per-client-tick maintenance: refreshes live pings and expires temp pings. */
	public static void tick(Minecraft mc) {
		ClientLevel level = mc.level;
		if (level == null || mc.player == null || PINGS.isEmpty()) {
			return;
		}
		long now = System.currentTimeMillis();
		String dim = level.dimension().toString();
		Map<UUID, Entity> entities = null;
		for (Ping ping : PINGS) {
			// Expiry runs before the dimension filter, so temporaries in other dimensions still
			// expire; expiresAt 0 means no deadline.
			if (!ping.pinned && ping.expiresAt > 0L && now >= ping.expiresAt) {
				PINGS.remove(ping);
				continue;
			}
			if (!ping.dimension.equals(dim)) {
				continue;
			}
			if (ping.kind == Ping.Kind.BLOCK) {
				updateBlockPing(level, ping, now);
				continue;
			}
			// Built lazily, at most once per tick, and only when a live ping in this dimension
			// needs it.
			if (entities == null) {
				entities = new HashMap<>();
				for (Entity entity : level.entitiesForRendering()) {
					entities.put(entity.getUUID(), entity);
				}
			}
			UUID id = ping.uuid();
			Entity entity = id == null ? null : entities.get(id);
			if (entity != null && !entity.isRemoved()) {
				ping.setPos(entity.getX(), entity.getY(), entity.getZ());
				ping.heightOffset = entity.getBbHeight() + 0.35;
				ping.outOfRange = false;
			} else {
				// Keeps the last known position and snaps anchors so the marker stays still while
				// flagged out of range.
				ping.snap();
				ping.outOfRange = true;
			}
		}
	}

	private static void updateBlockPing(ClientLevel level, Ping ping, long now) {
		BlockPos pos = BlockPos.containing(ping.x, ping.y, ping.z);
		// Unloaded chunks are skipped so an unreadable position is not mistaken for a missing
		// block.
		if (!level.hasChunkAt(pos)) {
			return;
		}
		BlockState state = level.getBlockState(pos);
		boolean gone = state.isAir() || !ping.blockId.equals(blockId(state.getBlock()));
		if (gone && !ping.broken) {
			ping.broken = true;
			if (!ping.pinned) {
				long limit = now + GRACE_MS;
				// A temporary with 30 s left drops to now+10 s; an unpinning ping with 4 s left
				// keeps 4 s.
				ping.expiresAt = ping.expiresAt == 0L ? limit : Math.min(ping.expiresAt, limit);
			}
		} else if (!gone && ping.broken) {
			ping.broken = false;
		}
	}

	private static long lifetimeMs() {
		return SmartPingConfig.get().tempLifetimeSeconds * 1000L;
	}

	private static String blockId(Block block) {
		return BuiltInRegistries.BLOCK.getKey(block).toString();
	}
}
