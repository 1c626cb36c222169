// Stand-in for Minecraft 1.20.1's InventoryScreen.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;

public class InventoryScreen extends Screen {
    /**
     * The player is ignored and no slots exist here.
     */
    public InventoryScreen(LocalPlayer player) {
        super(Component.m_237115_("container.crafting"));
    }
}
