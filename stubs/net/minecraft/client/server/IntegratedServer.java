// Stand-in for the game's class (Minecraft), not the real one: the singleplayer world's server.
package net.minecraft.client.server;

public class IntegratedServer {
    private final WorldData worldData;

    public IntegratedServer(String levelName) {
        this.worldData = new WorldData(levelName);
    }

    public WorldData getWorldData() {
        return worldData;
    }

    /** The saved world's data, here only its level name. */
    public record WorldData(String getLevelName) {
    }
}
