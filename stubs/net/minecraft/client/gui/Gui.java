// Stand-in for Minecraft 1.20.1's Gui (the in-game HUD): it keeps the overlay message.
package net.minecraft.client.gui;

import net.minecraft.network.chat.Component;

public class Gui {
    public Component overlayMessage;

    /**
     * The flag is ignored and the message never expires here.
     */
    public void m_93063_(Component message, boolean animateColor) {
        overlayMessage = message;
    }
}
