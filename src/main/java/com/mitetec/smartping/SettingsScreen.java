/*
 * Builds the settings screen from scratch in init: global option buttons at the top, then one page
 * of ping rows sized to the window height, then pagination, done and a page label. Button and
 * edit-box callbacks write straight into the shared config object and the Ping objects. Nothing is
 * persisted until removed(), which saves both. Page changes and deletes call rebuildWidgets, which
 * reruns init, so the page index and page count are recomputed and clamped there each time.
 */
package com.mitetec.smartping;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.StringWidget;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.TextColor;

/**
 * In-game settings menu: global options plus a paginated list of every ping
 * with per-ping name, color, visibility toggle and delete.
 */
public class SettingsScreen extends Screen {

    /**
     * Both arrays must stay ascending, because nextLifetime and nextScale return the first larger
     * step and wrap to the first entry.
     */
    private static final int[] LIFETIMES = {10, 20, 30, 60, 120};
    private static final float[] SCALES = {0.25f, 0.5f, 0.75f, 1.0f, 1.25f, 1.5f, 1.75f, 2.0f};

    /**
     * Each row puts its label at y and its inputs at y+12 with height 18, leaving 14 pixels before
     * the next row.
     */
    private static final int ROW_H = 44;
    private static final int LIST_TOP = 78;
    /**
     * Keeps rows clear of the bottom controls at height-28 and the page label at height-42.
     */
    private static final int BOTTOM_RESERVED = 50;

    private final Screen parent;
    private int page;

    public SettingsScreen(Screen parent) {
        super(Component.translatable("smartping.settings.title"));
        this.parent = parent;
    }

    @Override
    protected void init() {
        SmartPingConfig cfg = SmartPingConfig.get();
        // All widgets lie between cx-154 and cx+154, a 308-pixel column centred on the screen.
        int cx = width / 2;

        StringWidget title = new StringWidget(cx - 150, 10, 300, 12, this.title, this.font);
        addRenderableWidget(title);

        // --- global options (two columns) ---
        Button lifetime = Button.builder(lifetimeText(cfg), b -> {
            // Clicks cycle through the steps, for example 30 to 60 to 120 to 10. The label is
            // refreshed because the button text is built only once.
            cfg.tempLifetimeSeconds = nextLifetime(cfg.tempLifetimeSeconds);
            b.setMessage(lifetimeText(cfg));
        }).bounds(cx - 154, 26, 152, 20).build();
        addRenderableWidget(lifetime);

        Button scale = Button.builder(scaleText(cfg), b -> {
            cfg.scale = nextScale(cfg.scale);
            b.setMessage(scaleText(cfg));
        }).bounds(cx + 2, 26, 152, 20).build();
        addRenderableWidget(scale);

        Button distance = Button.builder(distanceText(cfg), b -> {
            cfg.showDistance = !cfg.showDistance;
            b.setMessage(distanceText(cfg));
        }).bounds(cx - 154, 50, 200, 20).build();
        addRenderableWidget(distance);

        Button colorBook = Button.builder(Component.translatable("smartping.settings.color_book"),
                        b -> ScreenOpener.open(new ColorBookScreen(this)))
                .bounds(cx + 50, 50, 104, 20).build();
        addRenderableWidget(colorBook);

        // --- pings list ---
        List<Ping> pings = new ArrayList<>(PingManager.all());
        int listBottom = height - BOTTOM_RESERVED;
        // Example: at height 240 the list spans 78 to 190, so (190-78)/44 gives 2 rows per page,
        // and 5 pings make (5+2-1)/2 = 3 pages. The max(1) keeps at least one row in very short
        // windows.
        int perPage = Math.max(1, (listBottom - LIST_TOP) / ROW_H);
        int pages = Math.max(1, (pings.size() + perPage - 1) / perPage);
        // Clamping matters after a delete. On page index 2, removing a ping that leaves 4 pings at
        // 2 per page gives 2 pages, so the page index moves back to 1.
        page = Math.max(0, Math.min(page, pages - 1));

        // With no pings, pages is 1 and from equals to, so no rows are added and both arrows are
        // disabled.
        if (pings.isEmpty()) {
            StringWidget empty = new StringWidget(cx - 150, LIST_TOP + 10, 300, 12,
                    Component.translatable("smartping.settings.empty"), this.font);
            addRenderableWidget(empty);
        }

        int from = page * perPage;
        int to = Math.min(pings.size(), from + perPage);
        int y = LIST_TOP;
        for (int i = from; i < to; i++) {
            addRow(pings.get(i), cx, y);
            y += ROW_H;
        }

        // --- pagination + done ---
        int by = height - 28;
        Button prev = Button.builder(Component.literal("<"), b -> {
            page--;
            rebuildWidgets();
        }).bounds(cx - 154, by, 40, 20).build();
        // Disabling the arrows at either end keeps page inside 0 to pages-1 through button use.
        prev.active = page > 0;
        addRenderableWidget(prev);

        Button next = Button.builder(Component.literal(">"), b -> {
            page++;
            rebuildWidgets();
        }).bounds(cx + 114, by, 40, 20).build();
        next.active = page < pages - 1;
        addRenderableWidget(next);

        Button done = Button.builder(Component.translatable("smartping.settings.done"), b -> onClose())
                .bounds(cx - 50, by, 100, 20).build();
        addRenderableWidget(done);

        StringWidget pageLabel = new StringWidget(cx - 100, by - 14, 200, 10,
                Component.translatable("smartping.settings.page", page + 1, pages), this.font);
        addRenderableWidget(pageLabel);
    }

    private void addRow(Ping ping, int cx, int y) {
        Component tag = Component.translatable(ping.pinned ? "smartping.settings.pinned_tag" : "smartping.settings.temporary_tag");
        String label = tag.getString() + " " + ping.defaultName + " (" + ping.coordsLabel() + ")";
        StringWidget info = new StringWidget(cx - 154, y, 308, 10, Component.literal(label), this.font);
        addRenderableWidget(info);

        EditBox name = new EditBox(this.font, cx - 154, y + 12, 130, 18, Component.empty());
        name.setMaxLength(48);
        name.setHint(Component.translatable("smartping.settings.name_hint"));
        // A null custom name is shown as empty. After editing, each keystroke stores the text, so
        // clearing the box leaves an empty string rather than null.
        name.setValue(ping.customName == null ? "" : ping.customName);
        name.setResponder(v -> ping.customName = v);
        addRenderableWidget(name);

        // Live swatch reflecting the typed hex color.
        StringWidget swatch = new StringWidget(cx - 20, y + 16, 14, 10, swatchText(ping.rgb()), this.font);
        addRenderableWidget(swatch);

        EditBox hex = new EditBox(this.font, cx - 4, y + 12, 62, 18, Component.empty());
        // Seven characters fit a "#" plus six hex digits.
        hex.setMaxLength(7);
        hex.setHint(Component.translatable("smartping.settings.color_hint"));
        hex.setValue(ping.hex());
        // Partial or invalid input is ignored, so the ping keeps its last valid colour until six
        // hex digits parse.
        hex.setResponder(v -> {
            Integer rgb = parseHex(v);
            if (rgb != null) {
                ping.color = rgb;
                swatch.setMessage(swatchText(rgb));
            }
        });
        addRenderableWidget(hex);

        Button eye = Button.builder(eyeText(ping.hidden), b -> {
            ping.hidden = !ping.hidden;
            b.setMessage(eyeText(ping.hidden));
        }).bounds(cx + 62, y + 12, 22, 18).build();
        addRenderableWidget(eye);

        Button delete = Button.builder(Component.translatable("smartping.settings.delete"), b -> {
            PingManager.remove(ping);
            // The rebuild re-reads the ping list, so the deleted row disappears and the page is
            // clamped again.
            rebuildWidgets();
        }).bounds(cx + 88, y + 12, 66, 18).build();
        addRenderableWidget(delete);
    }

    @Override
    public void onClose() {
        // Returns to the screen this one was opened from. When opened without one, null is passed
        // on.
        ScreenOpener.open(parent);
    }

    @Override
    public void removed() {
        // Saving here also runs when this screen is replaced by the colour book, so edits are kept
        // across that switch.
        SmartPingConfig.save();
        PingManager.save();
    }

    private static Component lifetimeText(SmartPingConfig cfg) {
        return Component.translatable("smartping.settings.lifetime", cfg.tempLifetimeSeconds);
    }

    private static Component scaleText(SmartPingConfig cfg) {
        return Component.translatable("smartping.settings.scale", Math.round(cfg.scale * 100));
    }

    private static Component distanceText(SmartPingConfig cfg) {
        return Component.translatable(cfg.showDistance
                ? "smartping.settings.distance_on" : "smartping.settings.distance_off");
    }

    private static Component eyeText(boolean hidden) {
        return Component.literal(hidden ? "◡" : "◉");
    }

    private static MutableComponent swatchText(int rgb) {
        // Masking keeps only the 24 RGB bits, dropping any higher bits of the stored value.
        return Component.literal("■").withStyle(s -> s.withColor(TextColor.fromRgb(rgb & 0xFFFFFF)));
    }

    /**
     * Returns the first step above current. For example, 30 gives 60, a loaded 45 gives 60, and
     * 120 or 600 wraps to 10.
     */
    private static int nextLifetime(int current) {
        for (int v : LIFETIMES) {
            if (v > current) {
                return v;
            }
        }
        return LIFETIMES[0];
    }

    private static float nextScale(float current) {
        for (float v : SCALES) {
            // The 0.001 margin stops a float stored a hair above a step from being treated as
            // below it. For example, 1.0 gives 1.25, and 2.0 wraps to 0.25.
            if (v > current + 0.001f) {
                return v;
            }
        }
        return SCALES[0];
    }

    /**
     * Accepts six hex digits with an optional leading "#" and surrounding spaces, so " #ff8800 "
     * parses. "fff" or any non-hex character gives null.
     */
    private static Integer parseHex(String s) {
        String t = s.trim();
        if (t.startsWith("#")) {
            t = t.substring(1);
        }
        if (t.length() != 6) {
            return null;
        }
        try {
            return Integer.parseInt(t, 16);
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
