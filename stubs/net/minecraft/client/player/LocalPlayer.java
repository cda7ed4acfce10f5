// Stand-in for the game's class (Minecraft), not the real one: the player at this client.
package net.minecraft.client.player;

import net.minecraft.world.entity.player.Player;

public class LocalPlayer extends Player {

    public LocalPlayer(String name) {
        super(name);
    }
}
