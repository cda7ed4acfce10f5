// Stand-in for the game's class (Minecraft), not the real one: a menu screen that keeps its widgets,
// so a host can list, press and type into them.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.network.chat.Component;

public abstract class Screen {
    protected final Component title;
    protected Font font;
    public int width;
    public int height;
    private final List<AbstractWidget> children = new ArrayList<>();

    protected Screen(Component title) {
        this.title = title;
    }

    public Component getTitle() {
        return title;
    }

    public List<AbstractWidget> children() {
        return children;
    }

    /** Shown at this size: the widgets are built anew. */
    public void init(int width, int height) {
        this.font = Minecraft.getInstance().font;
        this.width = width;
        this.height = height;
        rebuildWidgets();
    }

    protected void init() {
    }

    protected void rebuildWidgets() {
        children.clear();
        init();
    }

    protected <T extends AbstractWidget> T addRenderableWidget(T widget) {
        children.add(widget);
        return widget;
    }

    /** Escape: close this screen. */
    public void onClose() {
        Minecraft.getInstance().setScreen(null);
    }

    /** Called as another screen replaces this one. */
    public void removed() {
    }
}
