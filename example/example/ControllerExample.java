/*
 * Drives a whole game session from outside. startGame builds a Minecraft with a Level and a
 * LocalPlayer registered in that level, loads the mod through ModLoader and marks the GLFW pad as
 * connected. From then on, input goes only through GLFW's static padButtons and padAxes arrays.
 * Each frames call runs mc.m_91383_(true), during which the mod reads those arrays, so a change
 * takes effect only after at least one frame. cursor reads back where the last frame drew the
 * cursor, and moveCursorOnto uses that as feedback to steer the right stick.
 */
package example;

import java.io.File;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.controls.ControlsScreen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.level.Level;
import net.minecraftforge.fml.ModLoader;

import org.lwjgl.glfw.GLFW;

/**
 * Plays the host's part with the stand-ins of stubs/: loads the mod as Forge does, connects the
 * virtual pad and plays frames as the game does, then opens the controller settings from the
 * Controls screen with the pad and plays a little. The tests drive the game through the same calls.
 */
public final class ControllerExample {

    private ControllerExample() {
    }

    /** A game with a level and a player in it, the mod loaded and the pad connected. */
    public static Minecraft startGame(File gameDirectory) throws Exception {
        Minecraft mc = new Minecraft(gameDirectory);
        // The level is set first because the player is built from mc.f_91073_; the player is then
        // also added to the level's entity list.
        mc.f_91073_ = new Level();
        mc.f_91074_ = new LocalPlayer(mc.f_91073_);
        mc.f_91073_.entities.add(mc.f_91074_);
        // Connecting the pad only sets a static flag, and nothing reads it until the first frame
        // is played.
        ModLoader.load(mc);
        GLFW.padConnected = true;
        return mc;
    }

    public static void frames(Minecraft mc, int count) {
        for (int i = 0; i < count; i++) {
            // Every frame is played with true as its argument; pad changes made between calls are
            // seen by the next frame played.
            mc.m_91383_(true);
        }
    }

    /** Sets a pad button, by its GLFW id, and plays one frame. */
    public static void button(Minecraft mc, int id, boolean down) {
        // The press or release is written as a GLFW byte, and the single frame after it is when
        // the mod sees the change.
        GLFW.padButtons[id] = (byte) (down ? GLFW.GLFW_PRESS : GLFW.GLFW_RELEASE);
        frames(mc, 1);
    }

    public static void tap(Minecraft mc, int id) {
        // Press and release each get their own frame, so the press and the release land on
        // consecutive frames.
        button(mc, id, true);
        button(mc, id, false);
    }

    /** The virtual cursor as the last frame drew it (its white square), or null. */
    public static int[] cursor(Minecraft mc) {
        // Returns on the first fill whose colour value fill[4] is opaque white, using fill[0] and
        // fill[1] offset by 2, e.g. a fill at 100,50 reports 102,52; null when the last frame drew
        // no such fill.
        for (int[] fill : mc.lastFrame.fills) {
            if (fill[4] == 0xFFFFFFFF) {
                return new int[] {fill[0] + 2, fill[1] + 2};
            }
        }
        return null;
    }

    /** Steers the right stick until the drawn cursor is over the widget, at most 3000 frames. */
    public static void moveCursorOnto(Minecraft mc, AbstractWidget widget) {
        // The target is the widget's centre, its position plus half of f_93618_ and f_93619_.
        double targetX = widget.m_252754_() + widget.f_93618_ / 2.0;
        double targetY = widget.m_252907_() + widget.f_93619_ / 2.0;
        for (int i = 0; i < 3000; i++) {
            // A frame is played before every reading so the cursor reflects the last stick values;
            // at[0] needs a non-null cursor, so a screen that draws it must be open.
            frames(mc, 1);
            int[] at = cursor(mc);
            double dx = targetX - at[0];
            double dy = targetY - at[1];
            // Stops once the cursor is within a quarter of the widget's size of the centre on both
            // axes, e.g. within 50 by 5 pixels for a 200 by 20 button.
            if (Math.abs(dx) < widget.f_93618_ / 4.0 && Math.abs(dy) < widget.f_93619_ / 4.0) {
                break;
            }
            // The offset is scaled to unit length, so the stick is always fully deflected and only
            // its direction changes; length is non-zero here because a zero offset has already
            // broken out.
            double length = Math.hypot(dx, dy);
            GLFW.padAxes[2] = (float) (dx / length);
            GLFW.padAxes[3] = (float) (dy / length);
        }
        // Both right-stick axes are centred and one more frame played, also when all 3000 frames
        // ran out, so later steps start with a still stick.
        GLFW.padAxes[2] = 0.0F;
        GLFW.padAxes[3] = 0.0F;
        frames(mc, 1);
    }

    public static void main(String[] args) throws Exception {
        Minecraft mc = startGame(new File("target/example-run"));
        // The Controls screen is given a null parent, and two frames are played so a cursor has
        // been drawn before the first reading.
        mc.m_91152_(new ControlsScreen(null, mc.f_91066_));
        frames(mc, 2);
        show(mc, "Controls screen open");
        moveCursorOnto(mc, mc.f_91080_.widgets.get(0));
        show(mc, "right stick: cursor on " + mc.f_91080_.widgets.get(0).m_6035_().getString());
        // Button ids follow GLFW order as in PadInput: 0 is A and 1 is B.
        tap(mc, 0);
        show(mc, "A pressed");
        tap(mc, 1);
        show(mc, "B pressed");
        tap(mc, 1);
        show(mc, "B pressed: Controls closed");
        // Axes 1 and 2 and button A are set together without a frame in between, then held for 30
        // frames.
        GLFW.padAxes[1] = -1.0F;
        GLFW.padAxes[2] = 1.0F;
        GLFW.padButtons[0] = GLFW.GLFW_PRESS;
        frames(mc, 30);
        show(mc, "left stick forward, right stick right, A held");
    }

    /**
     * Prints none where the screen or the cursor is null; the player values are read fresh at each
     * call.
     */
    private static void show(Minecraft mc, String step) {
        int[] at = cursor(mc);
        System.out.printf("%-60s screen=%s cursor=%s forward=%.2f yaw=%.1f jump=%s overlay=%s%n", step,
                mc.f_91080_ == null ? "none" : mc.f_91080_.getClass().getSimpleName(),
                at == null ? "none" : at[0] + "," + at[1], mc.f_91074_.f_108618_.f_108567_,
                mc.f_91074_.m_146908_(), mc.f_91066_.f_92089_.m_90857_(),
                mc.f_91065_.overlayMessage == null ? "none" : mc.f_91065_.overlayMessage.getString());
    }
}
