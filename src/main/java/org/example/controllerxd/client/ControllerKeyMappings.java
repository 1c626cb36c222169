/*
 * Registers one client key mapping, on F8 and in its own category, when Forge posts
 * RegisterKeyMappingsEvent on the mod bus. Other code then polls whether that key was clicked. The
 * mapping is held in a static field, so polling before registration just reports no click.
 */
package org.example.controllerxd.client;

import net.minecraft.client.KeyMapping;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.lwjgl.glfw.GLFW;

@Mod.EventBusSubscriber(modid = "controllerxd", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
public final class ControllerKeyMappings {

    /**
     * Null until Forge posts RegisterKeyMappingsEvent.
     */
    private static KeyMapping toggleInputMode;

    private ControllerKeyMappings() {
    }

    @SubscribeEvent
    public static void onRegisterKeyMappings(RegisterKeyMappingsEvent event) {
        toggleInputMode = new KeyMapping("key.controllerxd.toggle_input_mode", GLFW.GLFW_KEY_F8, "key.categories.controllerxd");
        event.register(toggleInputMode);
    }

    /**
     * True when the toggle key was clicked since the last call. All queued clicks are consumed.
     */
    public static boolean consumeToggleInputModeClick() {
        if (toggleInputMode == null) {
            return false;
        }
        boolean clicked = false;
        // m_90859_ is called until it returns false, so several clicks queued since the last poll
        // count as one.
        while (toggleInputMode.m_90859_()) {
            clicked = true;
        }
        return clicked;
    }
}
