/*
 * Tests the mod through a running game. They check that a config file changes bindings and look
 * inversion, that HOLD, DOUBLE_TAP and CHORD behave as set, that bind capture reports only new
 * presses and that the store falls back to defaults. All tests share one game started by
 * start("config"). Each test begins with releasePad() and two frames, so pad state left by an
 * earlier test doesn't carry over.
 */
package org.example.controllerxd.client;

import static example.ControllerExample.button;
import static example.ControllerExample.frames;
import static example.ControllerExample.tap;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.lwjgl.glfw.GLFW;

class ConfigTest extends GameTest {

    @BeforeAll
    static void startWithConfigFile() throws Exception {
        start("config");
        Files.createDirectories(configFile().getParent());
        // JUMP moves to X, SPRINT becomes a HOLD on LS, DROP a DOUBLE_TAP with a 400 ms window and
        // SNEAK the chord LB plus RB.
        Files.writeString(configFile(), """
                {"invertY": true, "actionBindings": {
                  "JUMP": {"primary": "X", "mode": "PRESS", "holdMs": 300, "doubleTapWindowMs": 250},
                  "SPRINT": {"primary": "LS", "mode": "HOLD", "holdMs": 300, "doubleTapWindowMs": 250},
                  "DROP": {"primary": "DPAD_DOWN", "mode": "DOUBLE_TAP", "holdMs": 300, "doubleTapWindowMs": 400},
                  "SNEAK": {"primary": "LB", "secondary": "RB", "mode": "CHORD", "holdMs": 300, "doubleTapWindowMs": 250}}}
                """);
    }

    @BeforeEach
    void neutral() {
        releasePad();
        frames(mc, 2);
    }

    @Test
    void configFileChangesWhatTheModDoesAndServerSensitivityIsSaved() throws Exception {
        // Button 0 is A and button 2 is X; only X should now press the mapping the test reads as
        // jump.
        button(mc, 0, true);
        assertFalse(mc.f_91066_.f_92089_.m_90857_(), "A no longer jumps");
        button(mc, 2, true);
        assertTrue(mc.f_91066_.f_92089_.m_90857_(), "X jumps");

        float pitch = mc.f_91074_.m_146909_();
        // Axis 3 is the right stick's vertical axis, as in moveCursorOnto; 20 frames at full
        // deflection must lower m_146909_ with invertY on.
        GLFW.padAxes[3] = 1.0F;
        frames(mc, 20);
        assertTrue(mc.f_91074_.m_146909_() < pitch, "stick down looks up with invertY");

        // 40 is above the slider's maximum of 32; the saved file must hold 32 and still keep
        // invertY from the file written at start.
        ControllerScreenBridge.applyServerSensitivity(40.0);
        assertEquals(32.0, savedConfig().get("lookSensitivity").getAsDouble());
        assertTrue(savedConfig().get("invertY").getAsBoolean());
    }

    @Test
    void activationModes() throws Exception {
        // Button 9 is LS, which holds SPRINT with holdMs 300; the 400 ms sleep passes that time,
        // and one more frame lets the mod notice.
        button(mc, 9, true);
        assertFalse(mc.f_91066_.f_92091_.m_90857_(), "HOLD is not active at once");
        Thread.sleep(400);
        frames(mc, 1);
        assertTrue(mc.f_91066_.f_92091_.m_90857_(), "HOLD is active after holdMs");

        // Taps 600 ms apart miss the 400 ms window, while the third tap, about 50 ms after the
        // second, falls inside it.
        tap(mc, 13);
        Thread.sleep(600);
        tap(mc, 13);
        assertFalse(mc.f_91066_.f_92094_.m_90859_(), "a second press outside the window");
        Thread.sleep(50);
        tap(mc, 13);
        assertTrue(mc.f_91066_.f_92094_.m_90859_(), "a second press inside the window");

        // Buttons 4 and 5 are LB and RB, and SNEAK turns on only once both are held.
        button(mc, 4, true);
        assertFalse(mc.f_91066_.f_92090_.m_90857_(), "CHORD needs both");
        button(mc, 5, true);
        assertTrue(mc.f_91066_.f_92090_.m_90857_());
    }

    @Test
    void captureNextBindInput() {
        // X goes down in the same frame as B, yet B is captured because it comes earlier in
        // PadInput order.
        GLFW.padButtons[2] = GLFW.GLFW_PRESS;
        button(mc, 1, true);
        assertEquals(PadInput.B, ControllerScreenBridge.captureNextBindInput(0.5), "first in enum order");
        frames(mc, 1);
        assertNull(ControllerScreenBridge.captureNextBindInput(0.5), "held buttons are not captured again");
        // At 0.8, trigger axis 5 crosses the 0.5 threshold, so RT is captured once and gives null
        // on the next frame while still held.
        GLFW.padAxes[5] = 0.8F;
        frames(mc, 1);
        assertEquals(PadInput.RT, ControllerScreenBridge.captureNextBindInput(0.5));
        frames(mc, 1);
        assertNull(ControllerScreenBridge.captureNextBindInput(0.5));
    }

    @Test
    void storeFallsBackToDefaults(@TempDir Path dir) throws Exception {
        // An empty temp directory has no file, so JUMP keeps its default A.
        assertEquals(PadInput.A, ControllerConfigStore.load(dir).actionBinding(ControllerAction.JUMP).primary());

        Path file = dir.resolve("config/controllerxd-client.json");
        Files.createDirectories(file.getParent());
        Files.writeString(file, "{not json");
        // Unparsable text gives the default aim assist level of 5.
        assertEquals(5, ControllerConfigStore.load(dir).aimAssistLevel());

        // Only aimAssistLevel is read from this file: lookDeadzone keeps 0.12, and the empty
        // vehicleBindings gets EXIT back from the defaults merge.
        Files.writeString(file, "{\"aimAssistLevel\": 9, \"vehicleBindings\": {}}");
        ControllerClientConfig partial = ControllerConfigStore.load(dir);
        assertEquals(9, partial.aimAssistLevel());
        assertEquals(0.12, partial.lookDeadzone());
        assertEquals(PadInput.B, partial.vehicleBinding(VehicleAction.EXIT).primary());
    }
}
