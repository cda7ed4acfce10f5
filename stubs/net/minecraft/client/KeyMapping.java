// Stand-in for the game's class (Minecraft), not the real one: a key binding that counts its queued clicks.
package net.minecraft.client;

import net.minecraft.resources.Identifier;

public class KeyMapping {
    /** A group of bindings in the controls list, shown as key.category.<namespace>.<path>. */
    public record Category(Identifier id) {

        public static Category register(Identifier id) {
            return new Category(id);
        }
    }

    private final String name;
    private final Category category;
    /** The bound key, as a GLFW key code: a letter or digit key's code is its character's, Enter is 257. */
    private final int key;
    private int clickCount;

    public KeyMapping(String name, int defaultKey, Category category) {
        this.name = name;
        this.category = category;
        this.key = defaultKey;
    }

    public String getName() {
        return name;
    }

    public Category getCategory() {
        return category;
    }

    public int getKey() {
        return key;
    }

    /** One press of the bound key, as the keyboard queues it. */
    public void click() {
        clickCount++;
    }

    public boolean consumeClick() {
        if (clickCount == 0) {
            return false;
        }
        clickCount--;
        return true;
    }
}
