// Stand-in for the Minecraft 1.20.1 client: one instance with its game directory, options, HUD,
// window, screen, player and level. setScreen initialises the screen; runTick plays one frame.
package net.minecraft.client;

import java.io.File;

import com.mojang.blaze3d.platform.Window;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.level.Level;
import net.minecraftforge.client.event.MovementInputUpdateEvent;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

public class Minecraft {
    private static Minecraft instance;

    public final File f_91069_;
    public final Options f_91066_ = new Options();
    public final Gui f_91065_ = new Gui();
    private final Window window = new Window();
    public Screen f_91080_;
    public LocalPlayer f_91074_;
    public Level f_91073_;
    /** What the last frame drew. */
    public GuiGraphics lastFrame = new GuiGraphics();

    public Minecraft(File gameDirectory) {
        this.f_91069_ = gameDirectory;
        instance = this;
    }

    public static Minecraft m_91087_() {
        return instance;
    }

    public Window m_91268_() {
        return window;
    }

    /**
     * Only replaces and initialises the screen here: no removed() on the old screen and no Forge
     * opening event, unlike the game's setScreen.
     */
    public void m_91152_(Screen screen) {
        f_91080_ = screen;
        if (screen != null) {
            screen.m_6575_(this, window.m_85445_(), window.m_85446_());
        }
    }

    /**
     * One frame as the game plays it: a client tick, which lets a rider whose sneak key is held
     * leave and updates the player's movement input in gameplay, then the render tick, around the
     * screen's render and its Forge render event.
     */
    public void m_91383_(boolean renderLevel) {
        // Exactly one client tick runs per frame here and renderLevel is ignored; the game runs as
        // many ticks as its timer allows, often none in a frame.
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        if (f_91074_ != null && f_91066_.f_92090_.m_90857_()) {
            f_91074_.vehicle = null;
        }
        if (f_91080_ == null && f_91074_ != null) {
            MinecraftForge.EVENT_BUS.post(new MovementInputUpdateEvent(f_91074_, f_91074_.f_108618_));
        }
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
        MinecraftForge.EVENT_BUS.post(new TickEvent.RenderTickEvent(TickEvent.Phase.START));
        GuiGraphics graphics = new GuiGraphics();
        if (f_91080_ != null) {
            Screen screen = f_91080_;
            screen.m_88315_(graphics, 0, 0, 0.0F);
            MinecraftForge.EVENT_BUS.post(new ScreenEvent.Render.Post(screen, graphics));
        }
        lastFrame = graphics;
        MinecraftForge.EVENT_BUS.post(new TickEvent.RenderTickEvent(TickEvent.Phase.END));
    }
}
