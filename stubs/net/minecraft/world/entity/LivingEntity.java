// Stand-in for the game's class (Minecraft), not the real one: a mob or player.
package net.minecraft.world.entity;

public class LivingEntity extends Entity {

    public LivingEntity(String name, float width, float height) {
        super(name, width, height);
    }
}
