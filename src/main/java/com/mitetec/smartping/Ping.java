package com.mitetec.smartping;

import java.util.Locale;
import java.util.UUID;

public final class Ping {
	public enum Kind {BLOCK, MOB, PLAYER}

	/**
	 * A fresh random id string for every constructed instance.
	 */
	public String id = UUID.randomUUID().toString();
	public Kind kind = Kind.BLOCK;
	public String dimension = "";
	/** Persisted world position. Block pings: exact block coords; live pings: snapshot fallback. */
	public double x, y, z;
	/** Block pings only: target block registry id. */
	public String blockId = "";
	/** Live pings only: tracked entity UUID. */
	public String targetUuid = "";
	public String defaultName = "";
	public String customName = "";
	public int color = PingManager.COLOR_BLOCK;
	public boolean pinned;
	public boolean hidden;

	/** Render-interpolation anchors for live pings (not persisted). */
	public transient double prevX, prevY, prevZ;
	/** World height above the anchor to draw the marker at (live pings). */
	public transient double heightOffset = 1.0;
	/** 0 = permanent. Otherwise the timestamp after which a temporary ping is gone. */
	public transient long expiresAt;
	/** Timestamp of the last tap, for double-tap interactions. */
	public transient long lastTapAt;
	/** Creation timestamp, for the 8-ping temporary cap. */
	public transient long createdAt;
	/** Block pings: target block is currently missing. */
	public transient boolean broken;
	/** In the second-chance unpinning window after a double-tap un-pin. */
	public transient boolean unpinning;
	/** Live pings: target entity is not currently loaded. */
	public transient boolean outOfRange;

	private transient UUID cachedUuid;

	public String displayName() {
		// A null or blank custom name falls back to defaultName.
		return customName == null || customName.isBlank() ? defaultName : customName;
	}

	public String coordsLabel() {
		// Uses floor rather than a cast, so x = -0.5 shows -1, not 0.
		return (int) Math.floor(x) + ", " + (int) Math.floor(y) + ", " + (int) Math.floor(z);
	}

	public int rgb() {
		// Drops any alpha bits, so callers can OR in their own alpha.
		return color & 0xFFFFFF;
	}

	public String hex() {
		return String.format(Locale.ROOT, "#%06X", rgb());
	}

	public UUID uuid() {
		// Caches only a successful parse. An unparseable targetUuid returns null and is retried on
		// each call. A later change to targetUuid is not seen once a value is cached.
		if (this.cachedUuid == null && this.targetUuid != null && !this.targetUuid.isEmpty()) {
			try {
				this.cachedUuid = UUID.fromString(this.targetUuid);
			} catch (IllegalArgumentException ignored) {
			}
		}
		return this.cachedUuid;
	}

	/** Updates the interpolation anchors as part of a client tick. */
	public void setPos(double nx, double ny, double nz) {
		// The previous position must be copied before it is overwritten so interpolation spans the
		// last tick.
		this.prevX = this.x;
		this.prevY = this.y;
		this.prevZ = this.z;
		this.x = nx;
		this.y = ny;
		this.z = nz;
	}

	/** Snaps the interpolation anchors without a tick (loads, missing targets). */
	public void snap() {
		// Sets prev equal to the current position so interpolation draws no jump.
		this.prevX = this.x;
		this.prevY = this.y;
		this.prevZ = this.z;
	}
}
