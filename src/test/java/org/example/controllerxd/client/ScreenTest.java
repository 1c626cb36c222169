/*
 * Runs each test on a fresh ControlsScreen and drives the mod's screens with the pad cursor, pad
 * taps and direct clicks, checking labels, the open screen and the saved JSON. It covers the
 * Controller Settings entry and its bindings, B taken as a binding before it means back, an
 * aim-assist level held by server policy, the right-stick cursor stopping at the edge, and d-pad
 * presses sent as arrow and Tab keys.
 */
package org.example.controllerxd.client;

import static example.ControllerExample.button;
import static example.ControllerExample.cursor;
import static example.ControllerExample.frames;
import static example.ControllerExample.moveCursorOnto;
import static example.ControllerExample.tap;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.List;

import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.PauseScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.controls.ControlsScreen;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

class ScreenTest extends GameTest {

    @BeforeAll
    static void startGame() throws Exception {
        start("screens");
    }

    @BeforeEach
    void neutral() {
        releasePad();
        mc.m_91152_(new ControlsScreen(null, mc.f_91066_));
        frames(mc, 2);
    }

    static void click(String text) {
        AbstractWidget widget = widget(text);
        // Clicks 4 units left of the right edge and 5 below the top; on a slider, that sets the
        // value to (x+w-4 - (x+4))/(w-8) = 1, its maximum.
        mc.f_91080_.m_6375_(widget.m_252754_() + widget.f_93618_ - 4, widget.m_252907_() + 5, 0);
    }

    @Test
    void padOpensConfigScreenWhereSettingsAndBindingsChangeAndSave() throws Exception {
        moveCursorOnto(mc, widget("Controller Settings..."));
        tap(mc, 0);
        assertInstanceOf(ControllerConfigScreen.class, mc.f_91080_);

        click("Look Sensitivity: 1.00");
        // The assertion is widget() throwing if the label is absent: the slider at its maximum
        // reads 32.00.
        widget("Look Sensitivity: 32.00");
        click("Bindings...");
        moveCursorOnto(mc, widget("Jump: A"));
        tap(mc, 0);
        frames(mc, 2);
        widget("> Press a pad input <");
        // While the Jump row waits, X (button 2) becomes its primary input.
        tap(mc, 2);
        widget("Jump: X");

        click("gui.done");
        assertInstanceOf(ControlsScreen.class, mc.f_91080_);
        assertEquals(32.0, savedConfig().get("lookSensitivity").getAsDouble());
        assertEquals("X", savedConfig().getAsJsonObject("actionBindings").getAsJsonObject("JUMP").get("primary").getAsString());
    }

    @Test
    void bIsBoundNotEscapeAndEnforcedAimAssistStays() throws Exception {
        ControllerScreenBridge.applyServerAimAssistPolicy(true, 8);
        try {
            click("Controller Settings...");
            click("Aim Assist: 8");
            // The button stays at 8 and inactive (f_93623_ false), so clicks pass it by.
            assertFalse(widget("Aim Assist: 8").f_93623_);
            click("Bindings...");
            click("Drop: DPAD_DOWN");
            // B (button 1) is taken as Drop's new input, not as back.
            tap(mc, 1);
            widget("Drop: B");
            tap(mc, 1);
            assertInstanceOf(ControlsScreen.class, mc.f_91080_, "B goes back once nothing waits");
            // The saved level stays at the player's 5 while the server enforces 8.
            assertEquals(5, savedConfig().get("aimAssistLevel").getAsInt());
        } finally {
            ControllerScreenBridge.applyServerAimAssistPolicy(false, 5);
        }
    }

    @Test
    void rightStickMovesTheDrawnCursorAndBCloses() {
        mc.m_91152_(new PauseScreen(true));
        frames(mc, 1);
        int[] start = cursor(mc);
        GLFW.padAxes[2] = 1.0F;
        // The screen is 480 wide, so 479 is the last column the cursor can reach.
        frames(mc, 1500);
        assertArrayEquals(new int[] {479, start[1]}, cursor(mc), "stops at the right edge");
        GLFW.padAxes[2] = 0.0F;
        tap(mc, 1);
        assertNull(mc.f_91080_);
    }

    @Test
    void dpadSendsArrowsAndTabRepeating() throws Exception {
        Screen screen = mc.f_91080_;
        screen.keysPressed.clear();
        for (int id : new int[] {12, 14, 11, 13}) {
            tap(mc, id);
        }
        button(mc, 12, true);
        Thread.sleep(200);
        frames(mc, 1);
        List<String> keys = screen.keysPressed.stream().map(k -> k[0] + "/" + k[1]).toList();
        // Each press sends its arrow and then Tab, shifted (modifier 1) after left and up: right
        // is 262, left 263, up 265, down 264 and Tab 258. Holding right for 200 ms adds one more
        // Tab and no arrow, so only Tab repeats.
        assertEquals(List.of("262/0", "258/0", "263/0", "258/1", "265/0", "258/1", "264/0", "258/0",
                "262/0", "258/0", "258/0"), keys);
    }
}
