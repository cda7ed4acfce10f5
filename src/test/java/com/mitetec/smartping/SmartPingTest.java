/*
 * Tests drive the mod through the host in Main, one typed command at a time (join, block, look,
 * press, tick, click, type), and assert on the pings, HUD frames, screens and files that result.
 * GAME, the client, the config singleton, PingManager and the config folder are static and outlive
 * each test, so each test joins a singleplayer world named after its own method and leaves it
 * afterwards. The config folder is wiped once before the mod loads, so the first-ordered test sees
 * a freshly written config. Tests that change shared settings set them back themselves.
 */
package com.mitetec.smartping;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;
import java.util.stream.Stream;

import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.main.Main;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Nested;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestInfo;
import org.junit.jupiter.api.TestMethodOrder;

/**
 * Drives the mod as the game does, through the stand-in game's start: each test stands in a world of its
 * own, looking at an oak log at 0 64 5 from 0.5 64 0.5.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class SmartPingTest {
    /**
     * Every host command prints here; run() clears it first, so each call returns only its own
     * output.
     */
    private static final ByteArrayOutputStream OUT = new ByteArrayOutputStream();
    /**
     * Autoflush on, so each println is already in OUT when run() reads it.
     */
    private static final Main GAME = new Main(new PrintStream(OUT, true, StandardCharsets.UTF_8));
    private static final Minecraft MC = Minecraft.getInstance();
    /**
     * Config lives in DIR/config.json, and each world's pinned pings in DIR/worlds.
     */
    private static final Path DIR = FabricLoader.getInstance().getConfigDir().resolve("smartping");
    /**
     * P is the ping mapping's default key, as the first test checks; the host's press command also
     * runs one tick, so the queued click is consumed in the same call.
     */
    private static final String PING = "press p";

    /**
     * Name of the running test method, used as the level name, so each test's world file is its
     * own.
     */
    private String world;

    @BeforeAll
    static void start() throws Exception {
        // The folder is deleted before load so the mod finds no config and writes defaults;
        // reverse path order puts each child before its parent, so every directory is empty when
        // deleted.
        if (Files.exists(DIR)) {
            try (Stream<Path> files = Files.walk(DIR)) {
                for (Path p : files.sorted(Comparator.reverseOrder()).toList()) {
                    Files.delete(p);
                }
            }
        }
        // Runs the mod's initialisers once for the whole class, so the key mappings are registered
        // only once.
        GAME.load();
    }

    @BeforeEach
    void join(TestInfo test) {
        world = test.getTestMethod().orElseThrow().getName();
        // The player's eye looks straight down +Z at the log's centre, 0.5 64.5 5.5, so a press
        // targets that block.
        run("join sp " + world, "block 0 64 5 oak_log", "look 0.5 64.5 5.5");
    }

    @AfterEach
    void leave() {
        // Closes any open screen first (its removed() runs), then disconnects, so the next test
        // starts with no screen and no world.
        MC.setScreen(null);
        run("leave");
    }

    /** Runs host commands and returns what they printed. */
    private static String run(String... commands) {
        OUT.reset();
        for (String command : commands) {
            GAME.run(command);
        }
        return OUT.toString(StandardCharsets.UTF_8);
    }

    private static List<String> hudTexts() {
        // Filled rectangles carry null text and are dropped; the texts keep their draw order.
        return GAME.hud().drawn().stream().map(GuiGraphicsExtractor.Drawn::text).filter(Objects::nonNull).toList();
    }

    private static Ping only() {
        // Fails unless exactly one ping exists.
        assertEquals(1, PingManager.all().size());
        return PingManager.all().get(0);
    }

    private static String widget(int n) {
        // n counts from 1, matching the numbers the host's click and type commands take.
        return MC.screen.children().get(n - 1).getMessage().getString();
    }

    private Path worldFile() {
        // Form of a singleplayer world key: "sp-" plus the level name, then .json.
        return DIR.resolve("worlds").resolve("sp-" + world + ".json");
    }

    /**
     * Ordered first because only the first test sees the config folder that start() emptied.
     */
    @Test
    @Order(1)
    void initWritesMissingConfigWithDefaultsAndRegistersBothKeys() throws IOException {
        String json = Files.readString(DIR.resolve("config.json"));
        assertTrue(json.contains("\"tempLifetimeSeconds\": 30") && json.contains("\"scale\": 1.0") && json.contains("\"showDistance\": true"), json);
        // Both mappings, in the order the mod registered them.
        assertEquals(List.of("key.smartping.ping", "key.smartping.settings"), KeyMappingHelper.mappings().stream().map(KeyMapping::getName).toList());
        // On a fresh install the default keys fire their mappings.
        assertEquals("pressed P: Ping\npressed enter: Smart Ping Settings\n", run("press p", "press enter").replace("\r", ""));
    }

    @Test
    void pingingABlockMakesATemporaryYellowPingNamedAfterIt() {
        // Expiry is computed before the press, so the ping's expiresAt must fall at or up to 1 s
        // after it.
        long before = System.currentTimeMillis() + SmartPingConfig.get().tempLifetimeSeconds * 1000L;
        run(PING);
        Ping ping = only();
        assertEquals("Oak Log", ping.displayName());
        assertEquals(0xFFD84A, ping.rgb());
        assertFalse(ping.pinned);
        assertTrue(ping.expiresAt >= before && ping.expiresAt <= before + 1000);
        // The player turns to face -Z, where no block stands; the press there adds no ping.
        run("look 0.5 64.5 -5", PING);
        assertEquals(1, PingManager.all().size());
    }

    @Test
    void aLivingEntityBeforeTheBlockWinsIsColouredByKindAndFollowed() {
        // The zombie at z 3 stands between the eye and the log at z 5, so the ray hits the zombie
        // first.
        run("mob Zombie 0.5 64 3", PING);
        Ping mob = only();
        assertEquals(Ping.Kind.MOB, mob.kind);
        assertEquals(0xFF6B6B, mob.rgb());
        assertEquals("Zombie", mob.displayName());
        // The tick moves the ping to the zombie's new x.
        run("move Zombie 1.5 64 4", "tick");
        assertEquals(1.5, mob.x);
        // Once the entity is gone the ping stays, flagged and labelled out of range on the HUD.
        run("remove Zombie", "tick");
        assertTrue(mob.outOfRange);
        assertTrue(hudTexts().contains("Out of range"));
        run("player Steve 0.5 64 3", PING);
        // The new ping is appended after the zombie's, at index 1.
        assertEquals(Ping.Kind.PLAYER, PingManager.all().get(1).kind);
        assertEquals(0x5CE1E6, PingManager.all().get(1).rgb());
    }

    @Test
    void aSecondPressPinsASingleTapRenewsAndADoubleTapUnpins() throws IOException {
        run(PING);
        Ping ping = only();
        // Moving the last tap 3 s back makes the next press a lone tap that renews the ping;
        // expiresAt moves too so the renewal shows.
        ping.lastTapAt -= 3000;
        ping.expiresAt -= 3000;
        long old = ping.expiresAt;
        run(PING);
        assertFalse(ping.pinned);
        assertTrue(ping.expiresAt > old);
        // This press comes right after the renewing one and pins the ping, which writes it to the
        // world file.
        run(PING);
        assertTrue(ping.pinned);
        assertTrue(Files.readString(worldFile()).contains(ping.id));
        // Two quick presses on a pinned ping unpin it: it lingers for a grace of just under 10 s,
        // and the world file is removed.
        run(PING, PING);
        assertTrue(ping.unpinning && !ping.pinned);
        long grace = ping.expiresAt - System.currentTimeMillis();
        assertTrue(grace > 9000 && grace <= 10_000, "grace " + grace);
        assertFalse(Files.exists(worldFile()));
    }

    @Test
    void expiredPingsGoTheOldestOfNineTemporaryGoesAndABrokenBlockIsNotPinned() {
        // x runs 0, 4, ..., 32: nine stone blocks and nine pings.
        for (int x = 0; x <= 32; x += 4) {
            run("block " + x + " 64 20 stone", "look " + (x + 0.5) + " 64.5 20.5", PING);
        }
        // Only eight stay; the one at x 0, made first, is gone.
        assertEquals(8, PingManager.all().size());
        assertTrue(PingManager.all().stream().noneMatch(p -> p.x == 0));
        // An expiry in the past makes the next tick drop the ping.
        PingManager.all().get(0).expiresAt = System.currentTimeMillis() - 1;
        run("tick");
        assertEquals(7, PingManager.all().size());

        // The block at x 1 is left standing after block 0 is broken, giving the later look a
        // target beside the broken ping.
        run("block 1 64 20 stone", "look 0.5 64.5 20.5", PING, "air 0 64 20", "tick");
        // The newest ping is last: index 7 after the list fell to seven.
        Ping broken = PingManager.all().get(7);
        assertTrue(broken.broken);
        // Breaking the block cuts the ping's life to at most 10 s.
        assertTrue(broken.expiresAt <= System.currentTimeMillis() + 10_000);
        run("look 1.5 64.5 20.5", PING, PING);
        assertFalse(broken.pinned);
    }

    @Test
    void hudDrawsNameDistanceAndStatusAndKeepsMarkersBehindOnScreen() {
        // The config is shared by every test, so this test sets showDistance back to true at its
        // end.
        SmartPingConfig.get().showDistance = true;
        run(PING, "air 0 64 5", "tick");
        // HUD text order: name, then distance, then status.
        assertEquals(List.of("Oak Log", "5.1m", "Broken"), hudTexts());
        SmartPingConfig.get().showDistance = false;
        // Each hudTexts() call draws a new frame, so the setting shows without a tick.
        assertEquals(List.of("Oak Log", "Broken"), hudTexts());
        // Facing away puts the ping off screen; every drawn item must still lie inside the 427 x
        // 240 gui window.
        run("look 10 64.5 -5");
        for (GuiGraphicsExtractor.Drawn d : GAME.hud().drawn()) {
            assertTrue(d.from().x >= 0 && d.to().x <= 427 && d.from().y >= 0 && d.to().y <= 240, d.toString());
        }
        SmartPingConfig.get().showDistance = true;
    }

    @Test
    void pinnedPingsComeBackWithTheirWorldOnly() {
        // Pins the log's ping, then joins a multiplayer server: no pings carry over.
        run(PING, PING, "leave", "join mp other.example");
        assertTrue(PingManager.all().isEmpty());
        // Rejoining the same level reloads the pinned ping from its world file.
        run("join sp " + world);
        assertTrue(only().pinned);
        assertEquals("Oak Log", only().displayName());
    }

    @Test
    void settingsScreenEditsOptionsAndPingsAndSavesOnClose() throws IOException {
        SmartPingConfig cfg = SmartPingConfig.get();
        cfg.tempLifetimeSeconds = 30;
        cfg.scale = 1.0f;
        cfg.showDistance = true;
        // Three pings: the pinned log, then stone at 9 and at -9; at two rows a page that makes
        // two pages.
        run(PING, PING, "block 9 64 20 stone", "look 9.5 64.5 20.5", PING, "block -9 64 20 stone", "look -8.5 64.5 20.5", PING);
        Ping first = PingManager.all().get(0);
        // Two rows a page: 1 title, 2-5 options, rows at 6-11 and 12-17 (info, name, swatch, colour,
        // hide, delete), 18 <, 19 >, 20 Done, 21 the page; page 2 has one row, its page label 15.
        run("press enter", "click 2", "click 3", "click 4", "type 7 Home", "type 9 #12");
        // Clicks 2 to 4 took the lifetime from 30 to 60, the scale from 1.0 to 1.25 and turned
        // distance off; "#12" is not a full colour, so the first ping keeps its yellow.
        assertEquals(List.of(60, 1.25f, false), List.of(cfg.tempLifetimeSeconds, cfg.scale, cfg.showDistance));
        assertEquals("Home", first.displayName());
        assertEquals(0xFFD84A, first.rgb());
        // A full six-digit colour is applied; click 10 is the first row's hide button.
        run("type 9 #ff8800", "click 10");
        assertEquals(0xFF8800, first.rgb());
        assertTrue(first.hidden);
        assertEquals("Page 1 of 2", widget(21));
        // Next page; its single row is numbered 6 to 11, so click 11 deletes the third ping and
        // the pages fall to one.
        run("click 19");
        assertEquals("Page 2 of 2", widget(15));
        run("click 11");
        assertEquals(2, PingManager.all().size());
        assertEquals("Page 1 of 1", widget(21));
        // Escape closes the screen, which saves both the config and the world file.
        run("esc");
        assertTrue(Files.readString(DIR.resolve("config.json")).contains("\"tempLifetimeSeconds\": 60"));
        assertTrue(Files.readString(worldFile()).contains("\"customName\": \"Home\""));
    }

    @Test
    void colourBookPagesAndGoesBackToTheSettings() {
        // 1 title, 26 colours, 28 <, 29 >, 30 Back, 31 the page.
        run("press enter", "click 5");
        // Click 5 is the fourth option button, which opens the colour book.
        assertEquals("Color Book", MC.screen.getTitle().getString());
        assertEquals("■ White: #FFFFFF", widget(2));
        assertEquals("Page 1 of 3", widget(31));
        run("click 29");
        assertEquals("■ Cyan: #00FFFF", widget(2));
        run("click 30");
        assertEquals("Smart Ping Settings", MC.screen.getTitle().getString());
    }

    @Test
    void modMenuConfigScreenReturnsToItsParentOnDone() {
        run("press enter");
        Screen parent = MC.screen;
        run("modmenu");
        assertTrue(MC.screen instanceof SettingsScreen && MC.screen != parent);
        // No pings: 1 title, 2-5 options, 6 empty, 7 <, 8 >, 9 Done.
        run("click 9");
        // Done on a Mod Menu screen returns to its parent rather than closing.
        assertSame(parent, MC.screen);
    }

    @Nested
    class Rules {

        @Test
        void configIsClampedOnLoadAndUnreadableJsonKeepsIt() throws IOException {
            Path file = DIR.resolve("config.json");
            // Values below range are raised: lifetime 1 to 3 and, above range, scale 9 to 2.0; the
            // next file shows the other ends, 600 and 0.25.
            Files.writeString(file, "{\"tempLifetimeSeconds\": 1, \"scale\": 9}");
            SmartPingConfig.load();
            assertEquals(3, SmartPingConfig.get().tempLifetimeSeconds);
            assertEquals(2.0f, SmartPingConfig.get().scale);
            Files.writeString(file, "{\"tempLifetimeSeconds\": 9999, \"scale\": 0.1}");
            SmartPingConfig.load();
            assertEquals(600, SmartPingConfig.get().tempLifetimeSeconds);
            assertEquals(0.25f, SmartPingConfig.get().scale);
            SmartPingConfig kept = SmartPingConfig.get();
            Files.writeString(file, "not json {");
            SmartPingConfig.load();
            // An unreadable file leaves the loaded instance in place.
            assertSame(kept, SmartPingConfig.get());
        }

        @Test
        void worldKeysAreSanitised() {
            // The level name keeps its space through join; the saved key turns the space and the
            // "!" into underscores.
            run("leave", "join sp My World!", "block 0 64 5 oak_log", "look 0.5 64.5 5.5", PING, PING);
            assertTrue(Files.exists(DIR.resolve("worlds/sp-My_World_.json")));
        }

        @Test
        void aSavedMarkerNearTheCrosshairIsTappedBeforeTheTargetBehindIt() {
            // After pinning, the player stands at z -20 and looks at stone far along +Z, past the
            // pinned marker; the press taps that marker instead of pinging the stone.
            run(PING, PING, "tp 0.5 64 -20", "block 0 66 60 stone", "look 0.5 66.5 60.5", PING);
            assertTrue(only().pinned);
            assertTrue(only().lastTapAt > 0);
        }

        @Test
        void pingsOfAnotherDimensionAreNotDrawnOrMatched() {
            // The nether level gets its own log and ping; both pings exist, but only the nether
            // one is drawn.
            run(PING, "dim the_nether", "block 0 64 5 oak_log", PING);
            assertEquals(2, PingManager.all().size());
            assertEquals(1, hudTexts().stream().filter("Oak Log"::equals).count());
        }
    }
}
