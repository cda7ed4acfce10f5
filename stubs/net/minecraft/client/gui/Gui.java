// Stand-in for the game's class (Minecraft), not the real one: the in-game overlay; screens open through Minecraft.
package net.minecraft.client.gui;

public class Gui {
}
