/*
 * Tests switching between controller and keyboard/mouse input and reads each switch from the HUD
 * overlay message. The switches come from clicks of the F8 key, long and short presses of the
 * start button (7), and mouse or right-stick movement on an open screen.
 */
package org.example.controllerxd.client;

import static example.ControllerExample.button;
import static example.ControllerExample.frames;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;

import com.mojang.blaze3d.platform.InputConstants;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.gui.screens.PauseScreen;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

/** Each test starts and ends in controller mode, with the pad connected and no screen. */
class InputModeTest extends GameTest {

    @BeforeAll
    static void startGame() throws Exception {
        start("input-mode");
    }

    @BeforeEach
    void neutral() {
        releasePad();
        mc.m_91152_(null);
        frames(mc, 2);
    }

    static String message() {
        return mc.f_91065_.overlayMessage.getString();
    }

    static void clickToggleKey() {
        // Queues a click on every mapping bound to F8; the frame after it is where the mod can
        // consume that click.
        KeyMapping.m_90835_(new InputConstants.Key(GLFW.GLFW_KEY_F8));
        frames(mc, 1);
    }

    @Test
    void toggleKeySwitchesModes() {
        clickToggleKey();
        assertEquals("Input: keyboard and mouse", message());
        clickToggleKey();
        assertEquals("Input: controller", message());

        // A toggle with the pad gone is refused; after reconnecting, one frame passes before the
        // next toggle reaches controller mode.
        GLFW.padConnected = false;
        clickToggleKey();
        assertEquals("No controller connected: keyboard and mouse stay in use", message());
        GLFW.padConnected = true;
        frames(mc, 1);
        clickToggleKey();
        assertEquals("Input: controller", message(), "the mode had stayed keyboard/mouse");
    }

    @Test
    void optionHoldSwitchesAndShortPressPauses() throws Exception {
        button(mc, 7, true);
        // 500 ms of real time, not a count of frames, makes this a hold; the frame after the sleep
        // sees it.
        Thread.sleep(500);
        frames(mc, 1);
        assertEquals("Input: keyboard and mouse", message());
        button(mc, 7, false);
        button(mc, 7, true);
        Thread.sleep(500);
        frames(mc, 1);
        button(mc, 7, false);
        assertEquals("Input: controller", message());

        // A press and a release with no wait between them make the short press.
        button(mc, 7, true);
        button(mc, 7, false);
        assertInstanceOf(PauseScreen.class, mc.f_91080_, "a short press pauses");
    }

    @Test
    void mouseAndStickTakeOverScreens() throws Exception {
        Thread.sleep(1000);
        mc.m_91152_(new PauseScreen(true));
        frames(mc, 1);
        // Only the cursor moves here, on the open pause screen; the 1000 ms and 300 ms waits keep
        // the switches apart in real time.
        GLFW.cursorX += 200;
        frames(mc, 1);
        assertEquals("Input: keyboard and mouse", message(), "the mouse moved");
        Thread.sleep(300);
        GLFW.padAxes[2] = 0.8F;
        frames(mc, 1);
        assertEquals("Input: controller", message(), "the right stick moved");
    }
}
