// Stand-in for Minecraft 1.20.1's Font: nothing is drawn here, so it holds no glyphs.
package net.minecraft.client.gui;

/**
 * No width or line height here, unlike the game's Font.
 */
public class Font {
}
