/*
 * Holds a fixed palette of named colors as id and 24-bit RGB pairs in a public array, inside a
 * class that cannot be instantiated. Each Entry builds its translation key by prefixing its id
 * with "smartping.color.", so shown names come from language files rather than from the id itself.
 * ColorBookScreen walks the array by index to lay out its pages.
 */
package com.mitetec.smartping;

/**
 * Fixed, hand-picked color palette. Entry names resolve through the
 * {@code smartping.color.<key>} lang keys.
 */
public final class ColorBook {
	/**
	 * rgb carries no alpha byte; every value below fits in 0x000000–0xFFFFFF, which
	 * ColorBookScreen prints with %06X.
	 */
	public record Entry(String id, int rgb) {
		public String langKey() {
			// The id is used verbatim, so "dark_red" becomes "smartping.color.dark_red" and must
			// match a key in the language files.
			return "smartping.color." + id;
		}
	}

	/**
	 * Array order is the display order in ColorBookScreen, which pages through these 64 entries by
	 * index.
	 */
	public static final Entry[] COLORS = {
			new Entry("white", 0xFFFFFF),
			new Entry("black", 0x000000),
			new Entry("silver", 0xC0C0C0),
			new Entry("gray", 0x808080),
			new Entry("dark_gray", 0x404040),
			new Entry("red", 0xFF0000),
			new Entry("dark_red", 0x8B0000),
			new Entry("crimson", 0xDC143C),
			new Entry("tomato", 0xFF6347),
			new Entry("coral", 0xFF7F50),
			new Entry("salmon", 0xFA8072),
			new Entry("pink", 0xFFC0CB),
			new Entry("hot_pink", 0xFF69B4),
			new Entry("deep_pink", 0xFF1493),
			new Entry("magenta", 0xFF00FF),
			new Entry("orchid", 0xDA70D6),
			new Entry("violet", 0xEE82EE),
			new Entry("purple", 0x800080),
			new Entry("indigo", 0x4B0082),
			new Entry("lavender", 0xE6E6FA),
			new Entry("blue", 0x0000FF),
			new Entry("navy", 0x000080),
			new Entry("royal_blue", 0x4169E1),
			new Entry("dodger_blue", 0x1E90FF),
			new Entry("sky_blue", 0x87CEEB),
			new Entry("light_blue", 0xADD8E6),
			new Entry("cyan", 0x00FFFF),
			new Entry("turquoise", 0x40E0D0),
			new Entry("teal", 0x008080),
			new Entry("aquamarine", 0x7FFFD4),
			new Entry("mint", 0x98FF98),
			new Entry("lime", 0x00FF00),
			new Entry("light_green", 0x90EE90),
			new Entry("green", 0x008000),
			new Entry("forest_green", 0x228B22),
			new Entry("dark_green", 0x006400),
			new Entry("olive", 0x808000),
			new Entry("chartreuse", 0x7FFF00),
			new Entry("yellow", 0xFFFF00),
			new Entry("light_yellow", 0xFFFFE0),
			new Entry("gold", 0xFFD700),
			new Entry("amber", 0xFFBF00),
			new Entry("khaki", 0xF0E68C),
			new Entry("orange", 0xFFA500),
			new Entry("dark_orange", 0xFF8C00),
			new Entry("peach", 0xFFDAB9),
			new Entry("brown", 0xA52A2A),
			new Entry("chocolate", 0xD2691E),
			new Entry("saddle_brown", 0x8B4513),
			new Entry("sienna", 0xA0522D),
			new Entry("tan", 0xD2B48C),
			new Entry("beige", 0xF5F5DC),
			new Entry("ivory", 0xFFFFF0),
			new Entry("maroon", 0x800000),
			new Entry("burgundy", 0x800020),
			new Entry("rose", 0xFF007F),
			new Entry("plum", 0xDDA0DD),
			new Entry("slate_gray", 0x708090),
			new Entry("steel_blue", 0x4682B4),
			new Entry("sea_green", 0x2E8B57),
			new Entry("spring_green", 0x00FF7F),
			new Entry("midnight_blue", 0x191970),
			new Entry("azure", 0x007FFF),
			new Entry("bronze", 0xCD7F32)
	};

	/**
	 * Only static members exist, so no instances are needed.
	 */
	private ColorBook() {
	}
}
