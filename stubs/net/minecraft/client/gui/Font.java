// Stand-in for the game's class (Minecraft), not the real one: a fixed-width font, 6 gui pixels a character.
package net.minecraft.client.gui;

public class Font {

    public int width(String text) {
        return text.codePointCount(0, text.length()) * 6;
    }
}
