/*
 * Shows the palette as a paged two-column grid: init works out how many rows fit between a title
 * band and a footer band, adds one text widget per color on the current page, then adds previous,
 * next and back buttons and a page label. Paging changes the page field and calls rebuildWidgets,
 * which runs init again. Closing reopens the parent screen through ScreenOpener.
 */
package com.mitetec.smartping;

import java.util.Locale;

import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.StringWidget;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.resources.language.I18n;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.TextColor;

/**
 * Paged, two-column palette of all {@link ColorBook} colors.
 */
public class ColorBookScreen extends Screen {
	private static final int ROW_H = 12;
	private static final int TOP = 30;
	private static final int BOTTOM_RESERVED = 50;
	private static final int COL_W = 150;

	private final Screen parent;
	private int page;

	public ColorBookScreen(Screen parent) {
		super(Component.translatable("smartping.colorbook.title"));
		this.parent = parent;
	}

	@Override
	protected void init() {
		int cx = this.width / 2;
		addRenderableWidget(new StringWidget(cx - COL_W, 10, COL_W * 2, 12, this.title, this.font));

		// Rows per column is the room left after the header and footer bands, at least 1; for
		// height 240 that is (240-30-50)/12 = 13 rows, 26 per page, and (64+25)/26 = 3 pages.
		int rows = Math.max(1, (this.height - TOP - BOTTOM_RESERVED) / ROW_H);
		int perPage = rows * 2;
		int total = ColorBook.COLORS.length;
		int pages = Math.max(1, (total + perPage - 1) / perPage);
		// page persists across rebuilds and resizes, so it is clamped in case a resize lowered the
		// page count.
		this.page = Math.max(0, Math.min(this.page, pages - 1));

		int from = this.page * perPage;
		int to = Math.min(total, from + perPage);
		for (int i = from; i < to; i++) {
			int local = i - from;
			// Column-major fill: the first rows entries go down the left column, the rest down the
			// right; with 13 rows, local 15 lands in column 1, row 2.
			int col = local / rows;
			int row = local % rows;
			int x = col == 0 ? cx - COL_W - 4 : cx + 4;
			int y = TOP + row * ROW_H;
			addRenderableWidget(new StringWidget(x, y, COL_W, 10, entryText(ColorBook.COLORS[i]), this.font));
		}

		int by = this.height - 28;
		Button prev = Button.builder(Component.literal("<"), b -> {
			this.page--;
			this.rebuildWidgets();
		}).bounds(cx - 154, by, 40, 20).build();
		// Disabling the buttons at either end keeps page within range between rebuilds.
		prev.active = this.page > 0;
		addRenderableWidget(prev);
		Button next = Button.builder(Component.literal(">"), b -> {
			this.page++;
			this.rebuildWidgets();
		}).bounds(cx + 114, by, 40, 20).build();
		next.active = this.page < pages - 1;
		addRenderableWidget(next);

		addRenderableWidget(Button.builder(Component.translatable("smartping.colorbook.back"), b -> this.onClose())
				.bounds(cx - 50, by, 100, 20).build());

		// The label sits 14 px above the buttons, inside the reserved bottom band.
		addRenderableWidget(new StringWidget(cx - 100, by - 14, 200, 10,
				Component.translatable("smartping.settings.page", this.page + 1, pages), this.font));
	}

	private static Component entryText(ColorBook.Entry entry) {
		String hex = String.format(Locale.ROOT, "#%06X", entry.rgb());
		MutableComponent root = Component.empty();
		// Only the square swatch is tinted with the entry color; the name and hex text keep the
		// default style.
		root.append(Component.literal("\u25A0 ").withStyle(s -> s.withColor(TextColor.fromRgb(entry.rgb()))));
		root.append(Component.literal(I18n.get(entry.langKey()) + ": " + hex));
		return root;
	}

	@Override
	public void onClose() {
		// Returning to the parent instead of closing outright keeps the caller's screen stack.
		ScreenOpener.open(this.parent);
	}

}
