// Stand-in for the game's class (Minecraft), not the real one: records what a frame draws, where on the
// screen (the pose applied), so a host can show it.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import org.joml.Matrix3x2fStack;
import org.joml.Vector2f;

public class GuiGraphicsExtractor {
    /** One thing drawn: a text, or a filled rectangle when text is null; corners in screen pixels. */
    public record Drawn(String text, Vector2f from, Vector2f to, int argb) {
    }

    private final Matrix3x2fStack pose = new Matrix3x2fStack(16);
    private final List<Drawn> drawn = new ArrayList<>();

    public Matrix3x2fStack pose() {
        return pose;
    }

    public List<Drawn> drawn() {
        return drawn;
    }

    public void fill(int x1, int y1, int x2, int y2, int argb) {
        drawn.add(new Drawn(null, pose.transformPosition(new Vector2f(x1, y1)), pose.transformPosition(new Vector2f(x2, y2)), argb));
    }

    public void text(Font font, String text, int x, int y, int argb) {
        drawn.add(new Drawn(text, pose.transformPosition(new Vector2f(x, y)),
                pose.transformPosition(new Vector2f(x + font.width(text), y + 9)), argb));
    }
}
