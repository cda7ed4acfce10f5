// Stand-in for the game's main class (Minecraft), not the real one: loads the mod as Fabric Loader does,
// through fabric.mod.json, then does the host's part (ticks, key presses, HUD frames, worlds, screens)
// for commands typed one a line.
package net.minecraft.client.main;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.terraformersmc.modmenu.api.ModMenuApi;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElement;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.resources.language.I18n;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

import org.lwjgl.glfw.GLFW;

public final class Main {
    private static final Map<String, String> USAGE = Map.ofEntries(
            Map.entry("join", "join sp <level name> | join mp <address>"), Map.entry("leave", "leave"),
            Map.entry("dim", "dim <id>"), Map.entry("block", "block <x> <y> <z> <id>"), Map.entry("air", "air <x> <y> <z>"),
            Map.entry("mob", "mob <name> <x> <y> <z>"), Map.entry("player", "player <name> <x> <y> <z>"),
            Map.entry("move", "move <name> <x> <y> <z>"), Map.entry("remove", "remove <name>"),
            Map.entry("tp", "tp <x> <y> <z>"), Map.entry("look", "look <x> <y> <z>"), Map.entry("press", "press <key>"),
            Map.entry("tick", "tick [n]"), Map.entry("wait", "wait <seconds>"), Map.entry("hud", "hud"),
            Map.entry("screen", "screen"), Map.entry("click", "click <n>"), Map.entry("type", "type <n> [text]"),
            Map.entry("esc", "esc"), Map.entry("modmenu", "modmenu"), Map.entry("quit", "quit"));
    /** Commands that act on the world, so need one joined. */
    private static final List<String> IN_WORLD = List.of("leave", "dim", "block", "air", "mob", "player", "move", "remove", "tp", "look");

    /** A command's arguments are missing or unreadable. */
    private static final class Usage extends RuntimeException {
    }

    private final Minecraft mc = Minecraft.getInstance();
    private final PrintStream out;
    private ModMenuApi modMenu;

    public Main(PrintStream out) {
        this.out = out;
    }

    /**
     * The real game's main starts the client from its launch arguments; this one instead reads
     * host commands from standard input, one a line, until "quit" or the end of input.
     */
    public static void main(String[] args) throws IOException, ReflectiveOperationException {
        Main game = new Main(System.out);
        game.load();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null && !line.trim().equals("quit")) {
            game.run(line);
        }
        // Quitting the game leaves the world first.
        if (game.mc.level != null) {
            game.run("leave");
        }
    }

    /** Creates the mod's entrypoints named in fabric.mod.json and initialises the client ones. */
    public void load() throws IOException, ReflectiveOperationException {
        JsonObject entrypoints;
        try (Reader reader = new InputStreamReader(Main.class.getResourceAsStream("/fabric.mod.json"), StandardCharsets.UTF_8)) {
            entrypoints = JsonParser.parseReader(reader).getAsJsonObject().getAsJsonObject("entrypoints");
        }
        for (JsonElement name : entrypoints.getAsJsonArray("client")) {
            ((ClientModInitializer) Class.forName(name.getAsString()).getDeclaredConstructor().newInstance()).onInitializeClient();
        }
        for (JsonElement name : entrypoints.getAsJsonArray("modmenu")) {
            modMenu = (ModMenuApi) Class.forName(name.getAsString()).getDeclaredConstructor().newInstance();
        }
        for (KeyMapping mapping : KeyMappingHelper.mappings()) {
            Identifier category = mapping.getCategory().id();
            out.println("key mapping " + mapping.getName() + ": " + I18n.get(mapping.getName()) + ", in "
                    + I18n.get("key.category." + category.namespace() + "." + category.path()) + ", on " + keyName(mapping.getKey()));
        }
    }

    /** Runs one typed command and prints what it did. */
    public void run(String line) {
        String[] a = line.trim().split("\\s+");
        if (!USAGE.containsKey(a[0])) {
            out.println("commands: " + String.join(", ", USAGE.values().stream().sorted().toList()));
            return;
        }
        if (IN_WORLD.contains(a[0]) && mc.level == null) {
            out.println("not in a world: join one first");
            return;
        }
        try {
            command(a, line.trim());
        } catch (Usage e) {
            out.println("usage: " + USAGE.get(a[0]));
        }
    }

    private void command(String[] a, String line) {
        switch (a[0]) {
            case "join" -> {
                String name = rest(line, 2);
                if (!arg(a, 1).equals("sp") && !a[1].equals("mp")) {
                    throw new Usage();
                }
                if (mc.level != null) {
                    run("leave");
                }
                mc.singleplayerServer = a[1].equals("sp") ? new IntegratedServer(name) : null;
                mc.currentServer = a[1].equals("mp") ? new ServerData(name) : null;
                mc.level = new ClientLevel(Identifier.parse("overworld"));
                mc.player = new LocalPlayer("Player");
                mc.player.setPos(0.5, 64, 0.5);
                mc.level.addEntity(mc.player);
                ClientPlayConnectionEvents.JOIN.invoker().onPlayReady(null, null, mc);
                out.println("joined " + (a[1].equals("sp") ? "singleplayer world " : "server ") + name + ", standing at 0.5 64 0.5 facing +Z");
            }
            case "leave" -> {
                ClientPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(null, mc);
                mc.level = null;
                mc.player = null;
                mc.singleplayerServer = null;
                mc.currentServer = null;
                out.println("left the world");
            }
            case "dim" -> {
                ClientLevel next = new ClientLevel(Identifier.parse(arg(a, 1)));
                next.addEntity(mc.player);
                mc.level = next;
                out.println("now in " + mc.level.dimension());
            }
            case "block", "air" -> {
                BlockPos pos = BlockPos.containing(num(a, 1), num(a, 2), num(a, 3));
                Identifier id = Identifier.parse(a[0].equals("air") ? "air" : arg(a, 4));
                mc.level.setBlock(pos, BuiltInRegistries.BLOCK.get(id).defaultBlockState());
                out.println("set " + id + " at " + pos.getX() + " " + pos.getY() + " " + pos.getZ());
            }
            case "mob", "player" -> {
                LivingEntity entity = a[0].equals("mob") ? new LivingEntity(arg(a, 1), 0.6f, 1.95f) : new Player(arg(a, 1));
                entity.setPos(num(a, 2), num(a, 3), num(a, 4));
                mc.level.addEntity(entity);
                out.println("added " + a[0] + " " + a[1]);
            }
            case "move" -> {
                Entity entity = entity(a);
                entity.setPos(num(a, 2), num(a, 3), num(a, 4));
                out.println("moved " + a[1]);
            }
            case "remove" -> {
                mc.level.removeEntity(entity(a));
                out.println("removed " + a[1]);
            }
            case "tp" -> {
                mc.player.setPos(num(a, 1), num(a, 2), num(a, 3));
                out.println("feet at " + a[1] + " " + a[2] + " " + a[3]);
            }
            case "look" -> {
                Vec3 d = new Vec3(num(a, 1), num(a, 2), num(a, 3)).subtract(mc.player.getEyePosition(1.0f));
                // + 0.0f turns -0.0 into 0.0.
                float yaw = (float) Math.toDegrees(Math.atan2(-d.x(), d.z())) + 0.0f;
                float pitch = (float) Math.toDegrees(Math.atan2(-d.y(), Math.hypot(d.x(), d.z())));
                mc.player.setRot(yaw, pitch);
                out.printf(Locale.ROOT, "looking at %s %s %s (yaw %.1f, pitch %.1f)%n", a[1], a[2], a[3], yaw, pitch);
            }
            case "press" -> {
                int key = key(arg(a, 1));
                List<KeyMapping> bound = KeyMappingHelper.mappings().stream().filter(m -> m.getKey() == key).toList();
                bound.forEach(KeyMapping::click);
                tick();
                out.println("pressed " + keyName(key) + ": " + (bound.isEmpty() ? "nothing is bound to it"
                        : String.join(", ", bound.stream().map(m -> I18n.get(m.getName())).toList())));
            }
            case "tick" -> {
                int n = a.length > 1 ? whole(a, 1) : 1;
                for (int i = 0; i < n; i++) {
                    tick();
                }
                out.println("ticked " + n);
            }
            case "wait" -> {
                double seconds = num(a, 1);
                try {
                    Thread.sleep((long) (seconds * 1000));
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                out.println("waited " + a[1] + " s");
            }
            case "hud" -> {
                for (GuiGraphicsExtractor.Drawn text : hud().drawn()) {
                    if (text.text() != null) {
                        out.printf(Locale.ROOT, "%.0f,%.0f #%08X %s%n", text.from().x, text.from().y, text.argb(), text.text());
                    }
                }
            }
            case "screen" -> {
                if (mc.screen == null) {
                    out.println("no screen open");
                    return;
                }
                out.println(mc.screen.getTitle().getString());
                List<AbstractWidget> widgets = mc.screen.children();
                for (int i = 0; i < widgets.size(); i++) {
                    AbstractWidget w = widgets.get(i);
                    String shown = w instanceof EditBox box ? "edit box: " + (box.getValue().isEmpty() ? "(" + box.getHint().getString() + ")" : box.getValue())
                            : (w instanceof Button ? "button: " : "text: ") + w.getMessage().getString();
                    out.println("  " + (i + 1) + ". " + shown + (w.active ? "" : " [inactive]"));
                }
            }
            case "click" -> {
                if (!(widget(a) instanceof Button button)) {
                    throw new Usage();
                }
                button.onPress();
                out.println("clicked " + a[1] + ": " + button.getMessage().getString());
            }
            case "type" -> {
                if (!(widget(a) instanceof EditBox box)) {
                    throw new Usage();
                }
                box.setValue(a.length > 2 ? rest(line, 2) : "");
                out.println("typed into " + a[1] + ": " + box.getValue());
            }
            case "esc" -> {
                if (mc.screen == null) {
                    out.println("no screen open");
                    return;
                }
                mc.screen.onClose();
                out.println(mc.screen == null ? "screen closed" : "now open: " + mc.screen.getTitle().getString());
            }
            case "modmenu" -> {
                mc.setScreen(modMenu.getModConfigScreenFactory().create(mc.screen));
                out.println("now open: " + mc.screen.getTitle().getString());
            }
            default -> throw new Usage();
        }
    }

    /** One client tick; the keyboard's queued clicks wait on their mappings. */
    public void tick() {
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(mc);
    }

    /** One frame of the HUD: every registered element drawn in order. */
    public GuiGraphicsExtractor hud() {
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor();
        for (HudElement element : HudElementRegistry.elements()) {
            element.render(graphics, mc.getDeltaTracker());
        }
        return graphics;
    }

    private Entity entity(String[] a) {
        for (Entity e : mc.level.entitiesForRendering()) {
            if (e.getName().getString().equals(arg(a, 1))) {
                return e;
            }
        }
        throw new Usage();
    }

    private AbstractWidget widget(String[] a) {
        int n = whole(a, 1);
        if (mc.screen == null || n < 1 || n > mc.screen.children().size()) {
            throw new Usage();
        }
        return mc.screen.children().get(n - 1);
    }

    /** A key's GLFW code from its name: a letter or digit's code is its character's, or enter. */
    private static int key(String name) {
        String upper = name.toUpperCase(Locale.ROOT);
        if (upper.matches("[0-9A-Z]")) {
            return upper.charAt(0);
        }
        if (!upper.equals("ENTER")) {
            throw new Usage();
        }
        return GLFW.GLFW_KEY_ENTER;
    }

    private static String keyName(int key) {
        if (String.valueOf((char) key).matches("[0-9A-Z]")) {
            return String.valueOf((char) key);
        }
        return key == GLFW.GLFW_KEY_ENTER ? "enter" : "no key (code " + key + ")";
    }

    private static String arg(String[] a, int i) {
        if (i >= a.length) {
            throw new Usage();
        }
        return a[i];
    }

    /** The rest of the line after its first words, spaces kept. */
    private static String rest(String line, int words) {
        return arg(line.split("\\s+", words + 1), words);
    }

    private static double num(String[] a, int i) {
        try {
            return Double.parseDouble(arg(a, i));
        } catch (NumberFormatException e) {
            throw new Usage();
        }
    }

    private static int whole(String[] a, int i) {
        try {
            return Integer.parseInt(arg(a, i));
        } catch (NumberFormatException e) {
            throw new Usage();
        }
    }
}
