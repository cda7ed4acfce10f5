/*
 * Saves and loads each world's pinned pings as a pretty-printed JSON array, one file per world key
 * under the loader's config directory. currentWorldKey builds that key from the integrated
 * server's level name or the connected server's address, and save and load both turn the key into
 * the same path. Errors are logged and never thrown. A failed or empty read gives a fresh empty
 * list, and saving an empty list deletes the file rather than writing it.
 */
package com.mitetec.smartping;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ServerData;

/** Per-world JSON persistence for pinned pings. */
public final class PingStorage {

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * The anonymous TypeToken subclass keeps the generic List<Ping> type, so Gson builds Ping
     * objects instead of untyped maps.
     */
    private static final Type LIST_TYPE = new TypeToken<List<Ping>>() {
    }.getType();

    private PingStorage() {
    }

    private static Path file(String key) {
        return FabricLoader.getInstance().getConfigDir()
                .resolve("smartping").resolve("worlds").resolve(key + ".json");
    }

    /** Identifier of the currently loaded world/server, or "unknown". */
    public static String currentWorldKey(Minecraft mc) {
        try {
            if (mc.getSingleplayerServer() != null) {
                String name = mc.getSingleplayerServer().getWorldData().getLevelName();
                // Example: a level named "My World!" gives the key "sp-My_World_", because the
                // space and the "!" are each replaced.
                return "sp-" + sanitize(name);
            }
            ServerData server = mc.getCurrentServer();
            if (server == null || server.ip == null) {
                // Every world whose key cannot be determined shares this one key, and so shares
                // one file.
                return "unknown";
            }
            return "mp-" + sanitize(server.ip);
        } catch (Exception e) {
            // Never let storage lookups break the main thread.
            SmartPingClient.LOGGER.warn("Could not determine world key", e);
            return "unknown";
        }
    }

    private static String sanitize(String s) {
        if (s == null || s.isBlank()) {
            return "unnamed";
        }
        // Anything outside letters, digits, dot, underscore and hyphen becomes "_", so the key is
        // always a single file name. A colon before a port number, for example, becomes an
        // underscore.
        return s.replaceAll("[^A-Za-z0-9._-]", "_");
    }

    public static void save(String key, List<Ping> pinned) {
        Path file = file(key);
        try {
            // Deleting the file instead of writing "[]" leaves load to return its empty list
            // through the missing-file branch.
            if (pinned.isEmpty()) {
                Files.deleteIfExists(file);
                return;
            }
            Files.createDirectories(file.getParent());
            try (Writer writer = Files.newBufferedWriter(file, StandardCharsets.UTF_8)) {
                GSON.toJson(pinned, LIST_TYPE, writer);
            }
        } catch (IOException e) {
            SmartPingClient.LOGGER.warn("Could not save pings to {}", file, e);
        }
    }

    public static List<Ping> load(String key) {
        Path file = file(key);
        if (!Files.exists(file)) {
            return new ArrayList<>();
        }
        try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
            List<Ping> loaded = GSON.fromJson(reader, LIST_TYPE);
            // Gson returns null for an empty file, so that case also becomes an empty, modifiable
            // list.
            return loaded == null ? new ArrayList<>() : loaded;
        } catch (Exception e) {
            SmartPingClient.LOGGER.warn("Could not read pings from {}", file, e);
            return new ArrayList<>();
        }
    }
}
