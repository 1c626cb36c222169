// Stand-in for Minecraft 1.20.1's AbstractSliderButton: a click sets the value 0..1 from its x.
package net.minecraft.client.gui.components;

import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;

public abstract class AbstractSliderButton extends AbstractWidget {
    protected double f_93577_;

    public AbstractSliderButton(int x, int y, int width, int height, Component message, double value) {
        super(x, y, width, height, message);
        this.f_93577_ = value;
    }

    @Override
    public void m_5716_(double mouseX, double mouseY) {
        f_93577_ = Mth.m_14008_((mouseX - (x + 4)) / (f_93618_ - 8), 0.0, 1.0);
        // Both hooks run on every click here; the game applies the value only when it changed.
        m_5697_();
        m_5695_();
    }

    protected abstract void m_5695_();

    protected abstract void m_5697_();
}
