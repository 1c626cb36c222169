// Stand-in for Forge 47's ScreenEvent: after a screen's init, where listeners may add widgets, and
// after its render.
package net.minecraftforge.client.event;

import java.util.function.Consumer;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.Screen;

public abstract class ScreenEvent {
    private final Screen screen;

    protected ScreenEvent(Screen screen) {
        this.screen = screen;
    }

    public Screen getScreen() {
        return screen;
    }

    public static final class Init {
        private Init() {
        }

        public static class Post extends ScreenEvent {
            private final Consumer<AbstractWidget> add;

            public Post(Screen screen, Consumer<AbstractWidget> add) {
                super(screen);
                this.add = add;
            }

            public void addListener(AbstractWidget listener) {
                add.accept(listener);
            }
        }
    }

    public static final class Render {
        private Render() {
        }

        public static class Post extends ScreenEvent {
            private final GuiGraphics graphics;

            public Post(Screen screen, GuiGraphics graphics) {
                super(screen);
                this.graphics = graphics;
            }

            public GuiGraphics getGuiGraphics() {
                return graphics;
            }
        }
    }
}
