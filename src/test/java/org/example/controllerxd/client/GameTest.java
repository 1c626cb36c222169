/*
 * Starts one game per test class and gives the tests shared helpers over it. start deletes any
 * client config left in target/test-games/<name>, so each class begins from defaults, and keeps
 * the game in the static mc that every other helper reads. configFile and savedConfig read back
 * the JSON the mod saved, releasePad puts the pad at rest, and widget finds a control on the open
 * screen.
 */
package org.example.controllerxd.client;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import example.ControllerExample;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractWidget;
import org.lwjgl.glfw.GLFW;

/**
 * A game loaded as the example loads it, one per test class (Surefire gives each class its own JVM,
 * since the bridge keeps its state in static fields).
 */
abstract class GameTest {
    static Minecraft mc;

    static void start(String name) throws Exception {
        Path dir = Path.of("target", "test-games", name);
        Files.deleteIfExists(dir.resolve("config/controllerxd-client.json"));
        mc = ControllerExample.startGame(dir.toFile());
    }

    static Path configFile() {
        return mc.f_91069_.toPath().resolve("config/controllerxd-client.json");
    }

    static JsonObject savedConfig() throws Exception {
        return JsonParser.parseString(Files.readString(configFile())).getAsJsonObject();
    }

    static void releasePad() {
        Arrays.fill(GLFW.padButtons, (byte) 0);
        // Sticks rest at 0, but the triggers (axes 4 and 5) rest at -1 in GLFW's -1..1 range.
        System.arraycopy(new float[] {0, 0, 0, 0, -1, -1}, 0, GLFW.padAxes, 0, 6);
    }

    static AbstractWidget widget(String text) {
        // Matches by prefix and takes the first hit in widget order; no match throws
        // NoSuchElementException, which fails the test.
        return mc.f_91080_.widgets.stream().filter(w -> w.m_6035_().getString().startsWith(text)).findFirst().orElseThrow();
    }
}
