// Stand-in for the game's class (Minecraft), not the real one: translates keys through the
// assets/<namespace>/lang/en_us.json files found in the classpath's folders.
package net.minecraft.client.resources.language;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.Reader;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.HashMap;
import java.util.IllegalFormatException;
import java.util.Map;
import java.util.stream.Stream;

/**
 * Reads the English files once, on first lookup, and keeps them for good; the game loads the
 * selected language through its resource manager and reloads it when resources change.
 */
public final class I18n {
    private static Map<String, String> language;

    private I18n() {
    }

    /** The translation filled with the arguments; an unknown key gives the key itself. */
    public static String get(String key, Object... args) {
        String pattern = language().getOrDefault(key, key);
        try {
            return String.format(pattern, args);
        } catch (IllegalFormatException e) {
            return pattern;
        }
    }

    private static synchronized Map<String, String> language() {
        if (language == null) {
            language = new HashMap<>();
            try {
                for (URL root : Collections.list(I18n.class.getClassLoader().getResources("assets"))) {
                    try (Stream<Path> namespaces = Files.list(Path.of(root.toURI()))) {
                        for (Path file : namespaces.map(ns -> ns.resolve("lang/en_us.json")).filter(Files::exists).toList()) {
                            read(file);
                        }
                    }
                }
            } catch (IOException | URISyntaxException e) {
                throw new IllegalStateException("Could not read the language files", e);
            }
        }
        return language;
    }

    private static void read(Path file) throws IOException {
        try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
            language.putAll(new Gson().<Map<String, String>>fromJson(reader, new TypeToken<Map<String, String>>() {
            }.getType()));
        }
    }
}
