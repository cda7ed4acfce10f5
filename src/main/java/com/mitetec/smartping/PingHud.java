package com.mitetec.smartping;

import com.mojang.blaze3d.platform.Window;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.resources.language.I18n;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix3x2fStack;

/**
 * Draws markers for all visible pings. Each marker shows a small colored dot
 * with a black outline (white when pinned) and, below it, the name and
 * distance text on a small translucent plate, with status lines below.
 */
public final class PingHud {
	private static final int DOT_R = 4;
	private static final int RING_R = DOT_R + 2;
	private static final int LINE_H = 10;
	/** Vertical offset from the dot center to the top of the text plate. */
	private static final int PLATE_TOP = RING_R + 3;
	private static final int PLATE_PAD_X = 3;
	/** Margin kept clear between markers and the screen edge. */
	private static final int SCREEN_MARGIN = 4;

	private PingHud() {
	}

	private record Entry(Ping ping, Vec3 pos, double dist, PingProjector.Projection projection) {
	}

	public static void render(GuiGraphicsExtractor graphics, DeltaTracker deltaTracker) {
		Minecraft mc = Minecraft.getInstance();
		LocalPlayer player = mc.player;
		if (player == null || mc.level == null || PingManager.all().isEmpty()) {
			return;
		}
		float partial = deltaTracker.getGameTimeDeltaPartialTick(false);
		// Same string form PingManager stores in Ping.dimension, so the equals check matches.
		String dim = mc.level.dimension().toString();
		Vec3 eye = player.getEyePosition(partial);

		List<Entry> entries = new ArrayList<>();
		for (Ping ping : PingManager.all()) {
			if (ping.hidden || !ping.dimension.equals(dim)) {
				continue;
			}
			Vec3 pos = PingProjector.worldPos(ping, partial);
			entries.add(new Entry(ping, pos, eye.distanceTo(pos), PingProjector.project(mc, pos, partial)));
		}
		// Farthest first so nearer markers draw on top.
		entries.sort(Comparator.comparingDouble(Entry::dist).reversed());

		for (Entry entry : entries) {
			drawMarker(graphics, mc, entry);
		}
	}

	private static void drawMarker(GuiGraphicsExtractor graphics, Minecraft mc, Entry entry) {
		Ping ping = entry.ping();
		SmartPingConfig cfg = SmartPingConfig.get();
		Font font = mc.font;
		Window window = mc.getWindow();
		double screenW = window.getGuiScaledWidth();
		double screenH = window.getGuiScaledHeight();
		float scale = cfg.scale;

		// Build lines first so the plate reserves space and never overlaps the text.
		List<String> lines = new ArrayList<>();
		List<Integer> colors = new ArrayList<>();
		lines.add(ping.displayName());
		// rgb() carries no alpha, so 0xFF000000 makes the name opaque.
		colors.add(0xFF000000 | ping.rgb());
		if (cfg.showDistance) {
			lines.add(formatDistance(entry.dist()));
			colors.add(0xFFE6E6E6);
		}
		if (ping.kind == Ping.Kind.BLOCK && ping.broken) {
			lines.add(I18n.get("smartping.status.broken"));
			colors.add(0xFFFF5555);
		}
		if (ping.unpinning) {
			long left = Math.max(0L, ping.expiresAt - System.currentTimeMillis());
			// Rounds the remaining ms up to whole seconds: 1 ms shows 1, 10000 ms shows 10.
			lines.add(I18n.get("smartping.status.unpinning", Long.toString((left + 999L) / 1000L)));
			colors.add(0xFFFFAA00);
		}
		if (ping.outOfRange) {
			lines.add(I18n.get("smartping.status.out_of_range"));
			colors.add(0xFFAAAAAA);
		}

		int textW = 0;
		for (String s : lines) {
			textW = Math.max(textW, font.width(s));
		}
		int plateW = textW + PLATE_PAD_X * 2;
		// At least RING_R + 1, so short text never lets the dot clip at the edge.
		int halfW = Math.max(plateW / 2 + 1, RING_R + 1);
		// Two lines give 2 * 10 + 2 = 22.
		int plateH = lines.size() * LINE_H + 2;
		int bottom = PLATE_TOP + plateH;

		// Keep the whole marker, dot and plate, inside the screen margin.
		double minX = SCREEN_MARGIN + halfW * scale;
		double maxX = screenW - SCREEN_MARGIN - halfW * scale;
		double minY = SCREEN_MARGIN + (RING_R + 1) * scale;
		// The bottom limit uses the plate bottom, so the status lines stay on screen.
		double maxY = screenH - SCREEN_MARGIN - bottom * scale;
		// If the screen is narrower than the marker, minX > maxX. Math.max keeps the range valid
		// and the marker sticks to minX.
		double cx = clamp(entry.projection().x(), minX, Math.max(minX, maxX));
		double cy = clamp(entry.projection().y(), minY, Math.max(minY, maxY));

		Matrix3x2fStack pose = graphics.pose();
		pose.pushMatrix();
		// Translate comes before scale, so marker-space offsets scale around the dot center.
		pose.translate((float) cx, (float) cy);
		pose.scale(scale, scale);

		int ringColor = ping.pinned ? 0xFFFFFFFF : ping.unpinning ? 0xFF888888 : 0xFF000000;
		// Largest circle first, each smaller one drawn over it. Radii 6, 5 and 4 leave a 1 px ring
		// band and a 1 px black outline.
		filledCircle(graphics, RING_R, ringColor);
		filledCircle(graphics, DOT_R + 1, 0xFF000000);
		filledCircle(graphics, DOT_R, 0xFF000000 | ping.rgb());

		// Text plate centered horizontally below the dot.
		graphics.fill(-plateW / 2, PLATE_TOP, plateW / 2 + plateW % 2, PLATE_TOP + plateH, 0x99000000);
		// Text starts 2 px inside the plate top.
		int y = PLATE_TOP + 2;
		for (int i = 0; i < lines.size(); i++) {
			String s = lines.get(i);
			graphics.text(font, s, -font.width(s) / 2, y, colors.get(i));
			y += LINE_H;
		}

		pose.popMatrix();
	}

	private static void filledCircle(GuiGraphicsExtractor graphics, int radius, int argb) {
		for (int dy = -radius; dy <= radius; dy++) {
			// Half-width of this row. For example, radius 4 and dy 2 give sqrt(12) ≈ 3.46, rounded
			// to 3, so 7 px span -3..3.
			int half = (int) Math.round(Math.sqrt(radius * radius - dy * dy));
			graphics.fill(-half, dy, half + 1, dy + 1, argb);
		}
	}

	private static String formatDistance(double d) {
		// Below 100 shows one decimal, otherwise a whole number: 12.34 gives "12.3", 150.6 gives
		// "151".
		String value = d < 100.0 ? String.format(Locale.ROOT, "%.1f", d) : Integer.toString((int) Math.round(d));
		return I18n.get("smartping.distance", value);
	}

	private static double clamp(double v, double lo, double hi) {
		// If lo > hi, this returns lo.
		return Math.max(lo, Math.min(hi, v));
	}
}
