// Stand-in for Minecraft 1.20.1's LocalPlayer: its movement input and inventory.
package net.minecraft.client.player;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.level.Level;

/**
 * Extends LivingEntity directly here; the game's LocalPlayer is a Player.
 */
public class LocalPlayer extends LivingEntity {
    public final Input f_108618_ = new Input();
    private final Inventory inventory = new Inventory();

    public LocalPlayer(Level level) {
        super(level);
    }

    public Inventory m_150109_() {
        return inventory;
    }
}
