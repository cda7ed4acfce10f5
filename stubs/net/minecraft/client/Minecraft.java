// Stand-in for the game's class (Minecraft), not the real one: the client, its world, player, window
// and open screen.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.server.IntegratedServer;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    public ClientLevel level;
    public LocalPlayer player;
    public Screen screen;
    public final Gui gui = new Gui();
    public final Options options = new Options();
    public final Font font = new Font();
    /** 1280 x 720 at gui scale 3. */
    private final Window window = new Window(427, 240);
    private final DeltaTracker deltaTracker = new DeltaTracker();
    /** Set by the host as it joins a world: the singleplayer server, or the multiplayer server's data. */
    public IntegratedServer singleplayerServer;
    public ServerData currentServer;

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    public Window getWindow() {
        return window;
    }

    public DeltaTracker getDeltaTracker() {
        return deltaTracker;
    }

    public IntegratedServer getSingleplayerServer() {
        return singleplayerServer;
    }

    public ServerData getCurrentServer() {
        return currentServer;
    }

    /** Removes the open screen and shows the new one at the window's size; null closes it. */
    public void setScreen(Screen next) {
        if (screen != null) {
            screen.removed();
        }
        screen = next;
        if (next != null) {
            next.init(window.getGuiScaledWidth(), window.getGuiScaledHeight());
        }
    }
}
