// Stand-in for the game's interface (Minecraft), not the real one: a piece of text, plain or translated.
package net.minecraft.network.chat;

public interface Component {

    /** The text as shown, translated through the language files. */
    String getString();

    static MutableComponent literal(String text) {
        return new MutableComponent(text, null, new Object[0]);
    }

    static MutableComponent translatable(String key, Object... args) {
        return new MutableComponent(null, key, args);
    }

    static MutableComponent empty() {
        return literal("");
    }
}
