// Stand-in for Minecraft 1.20.1's GuiGraphics: nothing is rendered; it records what is drawn.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;

public class GuiGraphics {
    /** Each fill as {x1, y1, x2, y2, colour}. */
    public final List<int[]> fills = new ArrayList<>();
    public final List<String> texts = new ArrayList<>();

    public void m_280509_(int x1, int y1, int x2, int y2, int colour) {
        fills.add(new int[] {x1, y1, x2, y2, colour});
    }

    public void m_280653_(Font font, Component text, int x, int y, int colour) {
        // Only the text is kept; position, colour and font are dropped.
        texts.add(text.getString());
    }
}
