// Stand-in for Minecraft 1.20.1's player Inventory: the selected hotbar slot.
package net.minecraft.world.entity.player;

public class Inventory {
    public int f_35977_;
}
