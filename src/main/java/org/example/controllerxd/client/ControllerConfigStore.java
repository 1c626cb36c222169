/*
 * Reads and writes the whole ControllerClientConfig with one pretty-printing Gson instance that
 * maps its private fields straight to JSON members. load always returns a complete config and
 * merges defaults back into the two enum binding tables. save creates the config directory when
 * needed. Both methods report IO and parse errors on standard error instead of throwing them.
 */
package org.example.controllerxd.client;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * Keeps the config as JSON at config/controllerxd-client.json under the game directory. Settings are
 * stored by field name, bindings by action name, inputs and modes by their enum names.
 */
public final class ControllerConfigStore {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    private ControllerConfigStore() {
    }

    /**
     * No file, or one that can't be read or parsed, gives the defaults. A setting or binding missing
     * from the file keeps its default.
     */
    public static ControllerClientConfig load(Path gameDir) {
        ControllerClientConfig defaults = new ControllerClientConfig();
        Path file = file(gameDir);
        if (!Files.exists(file)) {
            return defaults;
        }
        try (Reader reader = Files.newBufferedReader(file)) {
            // Gson builds the object through the no-argument constructor, so fields absent from
            // the JSON keep their constructor values; an empty file gives null and falls through
            // to the defaults.
            ControllerClientConfig loaded = GSON.fromJson(reader, ControllerClientConfig.class);
            if (loaded != null) {
                // A binding table present in the file replaces the default map, so missing actions
                // are put back one by one: vehicleBindings {} still gives EXIT on B.
                defaults.actionBindings.forEach(loaded.actionBindings::putIfAbsent);
                defaults.vehicleBindings.forEach(loaded.vehicleBindings::putIfAbsent);
                return loaded;
            }
        } catch (IOException | RuntimeException e) {
            // RuntimeException also covers Gson's parse errors, so text such as {not json gives
            // the defaults.
            System.err.println("controllerxd: cannot read " + file + ", using defaults: " + e);
        }
        return defaults;
    }

    /**
     * A failed write is reported on the error stream and never reaches the game.
     */
    public static void save(Path gameDir, ControllerClientConfig config) {
        Path file = file(gameDir);
        try {
            // The directory is created first, so the first save works in a new game directory.
            Files.createDirectories(file.getParent());
            try (Writer writer = Files.newBufferedWriter(file)) {
                GSON.toJson(config, writer);
            }
        } catch (IOException | RuntimeException e) {
            System.err.println("controllerxd: cannot write " + file + ": " + e);
        }
    }

    private static Path file(Path gameDir) {
        return gameDir.resolve("config").resolve("controllerxd-client.json");
    }
}
