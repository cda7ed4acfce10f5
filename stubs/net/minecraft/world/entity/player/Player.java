// Stand-in for the game's class (Minecraft), not the real one: a player, eyes 1.62 above the feet.
package net.minecraft.world.entity.player;

import net.minecraft.world.entity.LivingEntity;

public class Player extends LivingEntity {

    public Player(String name) {
        super(name, 0.6f, 1.8f);
        this.eyeHeight = 1.62f;
    }
}
