/*
 * Registers two mappings from other mods through RegisterKeyMappingsEvent after the game starts,
 * then checks that the pad reaches them. The left trigger holds superbwarfare's hold_zoom, and X
 * clicks tacz's reload only while an item in the tacz namespace is in the main hand.
 */
package org.example.controllerxd.client;

import static example.ControllerExample.frames;
import static example.ControllerExample.tap;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.client.KeyMapping;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

class ModBindingsTest extends GameTest {

    @Test
    void otherModsKeysFollowModBindings() throws Exception {
        start("mod-bindings");
        KeyMapping holdZoom = new KeyMapping("key.superbwarfare.hold_zoom", 90 /* Z */, "key.categories.superbwarfare");
        KeyMapping reload = new KeyMapping("key.tacz.reload.desc", GLFW.GLFW_KEY_R, "key.categories.tacz");
        RegisterKeyMappingsEvent registration = new RegisterKeyMappingsEvent(mc.f_91066_);
        registration.register(holdZoom);
        registration.register(reload);

        // LT is axis 4: fully pulled, then back to its rest value of -1.
        GLFW.padAxes[4] = 1.0F;
        frames(mc, 1);
        assertTrue(holdZoom.m_90857_(), "LT holds hold_zoom through the superbwarfare:aim alias");
        GLFW.padAxes[4] = -1.0F;
        frames(mc, 1);
        assertFalse(holdZoom.m_90857_());

        // X is button 2; m_90859_ both checks for a queued click and consumes it.
        tap(mc, 2);
        assertFalse(reload.m_90859_(), "tacz keys are weapon-only");
        Item gun = BuiltInRegistries.f_257033_.register(new ResourceLocation("tacz", "glock_17"), new Item());
        mc.f_91074_.mainHand = new ItemStack(gun);
        tap(mc, 2);
        assertTrue(reload.m_90859_(), "X clicks tacz reload with a tacz item in hand");
    }
}
