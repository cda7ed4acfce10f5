// Stand-in for the game's class (Minecraft), not the real one: a text's style, here only its colour.
package net.minecraft.network.chat;

public record Style(TextColor color) {

    public Style withColor(TextColor color) {
        return new Style(color);
    }
}
