// Stand-in for Minecraft 1.20.1's movement Input.
package net.minecraft.client.player;

/**
 * No jumping or shiftKeyDown field here, unlike the game's Input.
 */
public class Input {
    public float f_108566_;
    public float f_108567_;
    public boolean f_108568_;
    public boolean f_108569_;
    public boolean f_108570_;
    public boolean f_108571_;
}
