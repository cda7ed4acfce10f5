// Stand-in for the game's class (Minecraft), not the real one: a text colour, 0xRRGGBB.
package net.minecraft.network.chat;

public record TextColor(int rgb) {

    public static TextColor fromRgb(int rgb) {
        return new TextColor(rgb);
    }
}
