// Stand-in for the game's class (Minecraft), not the real one: a key in a registry, such as a dimension.
package net.minecraft.resources;

public record ResourceKey(Identifier registry, Identifier location) {

    @Override
    public String toString() {
        return "ResourceKey[" + registry + " / " + location + "]";
    }
}
