/*
 * Drives the pad arrays and frames of one game, then checks what the controller bridge leaves in
 * the vanilla key mappings, the player's yaw and movement input, the hotbar slot and the open
 * screen. The game starts with toggle crouch on and with ATTACK, USE and vehicle EXIT moved to RB,
 * LB and X. Before each test, neutral returns the pad, the hand, the vehicle, the crouch toggle,
 * the yaw and the queued clicks to rest.
 */
package org.example.controllerxd.client;

import static example.ControllerExample.button;
import static example.ControllerExample.frames;
import static example.ControllerExample.tap;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.client.Options;
import net.minecraft.client.gui.screens.PauseScreen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.client.player.Input;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.event.MovementInputUpdateEvent;
import net.minecraftforge.common.MinecraftForge;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

class GameplayTest extends GameTest {
    static LocalPlayer player;
    static Options keys;

    @BeforeAll
    static void startWithToggleCrouch() throws Exception {
        start("gameplay");
        ControllerClientConfig config = new ControllerClientConfig();
        config.setToggleCrouch(true);
        // RB is GLFW button 5, the one weaponModeTakesTheTriggers presses to show ATTACK is
        // ignored while a gun is held.
        config.setActionBinding(ControllerAction.ATTACK, new ActionBinding(PadInput.RB, null, ActivationMode.PRESS, 300, 250));
        config.setActionBinding(ControllerAction.USE, new ActionBinding(PadInput.LB, null, ActivationMode.PRESS, 300, 250));
        // X is button 2, which vehicleControls taps to leave the vehicle.
        config.setVehicleBinding(VehicleAction.EXIT, new ActionBinding(PadInput.X, null, ActivationMode.PRESS, 300, 250));
        ControllerConfigStore.save(mc.f_91069_.toPath(), config);
        player = mc.f_91074_;
        keys = mc.f_91066_;
    }

    /** A screen shown for a frame makes the bridge hand back every key and zero its stick state. */
    @BeforeEach
    void neutral() {
        releasePad();
        player.mainHand = ItemStack.EMPTY;
        player.vehicle = null;
        frames(mc, 2);
        // Crouch toggled on by an earlier test is still held; since toggleCrouch is on, one tap of
        // B (button 1) turns it off.
        if (keys.f_92090_.m_90857_()) {
            tap(mc, 1);
        }
        mc.m_91152_(new PauseScreen(true));
        frames(mc, 1);
        mc.m_91152_(null);
        // Yaw goes back to 0 after the screen frame, the value the turn assertions compare with.
        player.m_146922_(0.0F);
        // Each m_90859_ call takes one queued click, so looping until it returns false leaves no
        // click from an earlier test.
        for (var key : keys.f_92059_) {
            while (key.m_90859_()) {
                // drop queued clicks
            }
        }
    }

    @Test
    void sticksMoveAndTurn() {
        // Axis 1 at -1 is the left stick fully up (forward); axis 2 at 1 is the right stick fully
        // right.
        GLFW.padAxes[1] = -1.0F;
        GLFW.padAxes[2] = 1.0F;
        frames(mc, 20);
        Input input = player.f_108618_;
        // Cleared just before the post, so the assertion sees only what a handler wrote for this
        // event.
        input.f_108567_ = 0.0F;
        MinecraftForge.EVENT_BUS.post(new MovementInputUpdateEvent(player, input));
        assertTrue(input.f_108567_ > 0.5F, "forward impulse " + input.f_108567_);
        assertTrue(player.m_146908_() > 0.0F, "yaw turned right");

        neutral();
        GLFW.padAxes[1] = -0.1F;
        GLFW.padAxes[2] = 0.1F;
        // No manual post is needed here: every frame with no screen posts MovementInputUpdateEvent
        // for this same Input, so the frames rewrite its impulse.
        frames(mc, 20);
        assertEquals(0.0, input.f_108567_, 1e-9, "inside the deadzone");
        assertEquals(0.0F, player.m_146908_());
    }

    @Test
    void actionsHotbarAndToggleCrouch() {
        button(mc, 0, true);
        assertTrue(keys.f_92089_.m_90857_(), "A holds jump");
        button(mc, 0, false);

        // From slot 0, d-pad left (14) wraps to 8 of slots 0..8, and d-pad right (12) wraps 8 back
        // to 0.
        player.m_150109_().f_35977_ = 0;
        tap(mc, 14);
        assertEquals(8, player.m_150109_().f_35977_, "left wraps to the last slot");
        tap(mc, 12);
        assertEquals(0, player.m_150109_().f_35977_);

        tap(mc, 1);
        // Two idle frames show that sneak stays down after the press ends, not only on the press
        // frame.
        frames(mc, 2);
        assertTrue(keys.f_92090_.m_90857_(), "sneak stays after one press");
        tap(mc, 1);
        assertFalse(keys.f_92090_.m_90857_(), "the next press drops it");

        button(mc, 3, true);
        assertInstanceOf(InventoryScreen.class, mc.f_91080_);
    }

    @Test
    void weaponModeTakesTheTriggers() {
        // An item in the tacz namespace is what these assertions treat as a gun.
        Item gun = BuiltInRegistries.f_257033_.register(new ResourceLocation("tacz", "ak47"), new Item());
        player.mainHand = new ItemStack(gun);
        button(mc, 5, true);
        assertFalse(keys.f_92096_.m_90857_(), "the configured ATTACK input does not fire");
        // Both triggers are pulled fully: axis 5 is RT and axis 4 is LT.
        GLFW.padAxes[5] = 1.0F;
        GLFW.padAxes[4] = 1.0F;
        frames(mc, 1);
        assertTrue(keys.f_92096_.m_90857_(), "RT fires");
        assertTrue(keys.f_92095_.m_90857_(), "LT aims");

        tap(mc, 1);
        assertTrue(keys.f_92090_.m_90857_());
        button(mc, 0, true);
        assertFalse(keys.f_92090_.m_90857_(), "A while crouched stands up");
        assertFalse(keys.f_92089_.m_90857_(), "and does not jump");
    }

    @Test
    void vehicleControls() {
        // Any entity set as the vehicle puts the player in a vehicle for the bridge.
        player.vehicle = new Entity(mc.f_91073_);
        GLFW.padAxes[5] = 1.0F;
        frames(mc, 1);
        assertTrue(keys.f_92085_.m_90857_(), "RT throttles");
        GLFW.padAxes[5] = -1.0F;
        GLFW.padAxes[4] = 1.0F;
        frames(mc, 1);
        assertTrue(keys.f_92087_.m_90857_() && !keys.f_92085_.m_90857_(), "LT brakes");
        // The exit shows as a null vehicle because each frame with the sneak mapping down clears
        // the player's vehicle.
        tap(mc, 2);
        assertNull(player.m_20202_(), "EXIT on X holds sneak, so the player leaves");
    }

    @Test
    void aimAssistPullsTowardTargetsInItsWindow() {
        LivingEntity target = new LivingEntity(mc.f_91073_);
        mc.f_91073_.entities.add(target);
        try {
            // From the origin, x -0.9 at z 10 is atan(0.09) ≈ 5.1° off the +z line, and -2.7 is
            // atan(0.27) ≈ 15.1°; negative x lies on the side that positive yaw turns to.
            target.m_6034_(-0.9, 0.0, 10.0);
            frames(mc, 10);
            assertTrue(player.m_146908_() > 0.0F, "pulled toward a target 5 degrees right");

            player.m_146922_(0.0F);
            target.m_6034_(-2.7, 0.0, 10.0);
            frames(mc, 10);
            assertEquals(0.0F, player.m_146908_(), "15 degrees is outside the window at level 5");

            ControllerScreenBridge.applyServerAimAssistPolicy(true, 10);
            frames(mc, 10);
            assertTrue(player.m_146908_() > 0.0F, "the server's level 10 widens the window");
        } finally {
            // The policy and the added target are undone even on failure, so neither pulls the yaw
            // in later tests.
            ControllerScreenBridge.applyServerAimAssistPolicy(false, 5);
            mc.f_91073_.entities.remove(target);
        }
    }
}
