// Stand-in for Minecraft 1.20.1's Item: its id comes from BuiltInRegistries.
package net.minecraft.world.item;

public class Item {
}
