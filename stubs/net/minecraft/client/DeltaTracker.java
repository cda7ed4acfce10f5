// Stand-in for the game's class (Minecraft), not the real one: how far the frame lies between two ticks.
package net.minecraft.client;

public class DeltaTracker {

    /** The stand-in host draws each frame right after a tick, so a frame shows the current tick. */
    public float getGameTimeDeltaPartialTick(boolean ignoreFrozenGame) {
        return 1.0f;
    }
}
