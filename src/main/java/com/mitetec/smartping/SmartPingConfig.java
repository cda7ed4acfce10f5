/*
 * Keeps one shared settings object. load replaces it with the contents of a JSON file in the
 * config directory, and save writes it back. A missing file is created from the defaults, and a
 * failed read keeps the current instance. Values from a file are clamped into range, while changes
 * made in memory are saved as they are. The fields are public and edited directly by callers of
 * get.
 */
package com.mitetec.smartping;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;

/** Global settings, persisted as JSON in the config directory. */
public final class SmartPingConfig {

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    /**
     * Starts from the field defaults, so get works before load has run.
     */
    private static SmartPingConfig instance = new SmartPingConfig();

    /** Seconds an unpinned ping stays visible. */
    public int tempLifetimeSeconds = 30;
    /** HUD scale multiplier (0.25 - 2.0). */
    public float scale = 1.0f;
    /** Show the distance readout next to each ping icon. */
    public boolean showDistance = true;

    public static SmartPingConfig get() {
        return instance;
    }

    private static Path file() {
        return FabricLoader.getInstance().getConfigDir().resolve("smartping").resolve("config.json");
    }

    public static void load() {
        Path file = file();
        if (!Files.exists(file)) {
            // Writing the defaults right away leaves a file in place to edit.
            save();
            return;
        }
        try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
            // Gson builds the object through the no-argument constructor, so keys missing from the
            // file keep their field defaults.
            SmartPingConfig loaded = GSON.fromJson(reader, SmartPingConfig.class);
            if (loaded != null) {
                instance = loaded;
                // Example: a lifetime of 1 becomes 3 and a scale of 5 becomes 2.0. This clamping
                // happens only on load.
                instance.sanitize();
            }
        } catch (Exception e) {
            SmartPingClient.LOGGER.warn("Could not read Smart Ping config, using defaults", e);
        }
    }

    public static void save() {
        Path file = file();
        try {
            Files.createDirectories(file.getParent());
            try (Writer writer = Files.newBufferedWriter(file, StandardCharsets.UTF_8)) {
                GSON.toJson(instance, writer);
            }
        } catch (IOException e) {
            SmartPingClient.LOGGER.warn("Could not write Smart Ping config", e);
        }
    }

    private void sanitize() {
        if (tempLifetimeSeconds < 3) {
            tempLifetimeSeconds = 3;
        }
        if (tempLifetimeSeconds > 600) {
            tempLifetimeSeconds = 600;
        }
        if (scale < 0.25f) {
            scale = 0.25f;
        }
        if (scale > 2.0f) {
            scale = 2.0f;
        }
    }
}
