// Stand-in for the game's class (Minecraft), not the real one: the multiplayer server joined.
package net.minecraft.client.multiplayer;

public class ServerData {
    public String ip;

    public ServerData(String ip) {
        this.ip = ip;
    }
}
