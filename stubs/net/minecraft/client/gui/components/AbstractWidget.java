// Stand-in for Minecraft 1.20.1's AbstractWidget: a box with a message that takes left clicks.
package net.minecraft.client.gui.components;

import net.minecraft.network.chat.Component;

public abstract class AbstractWidget {
    protected int x;
    protected int y;
    public int f_93618_;
    public int f_93619_;
    public boolean f_93623_ = true;
    public boolean f_93624_ = true;
    private Component message;

    protected AbstractWidget(int x, int y, int width, int height, Component message) {
        this.x = x;
        this.y = y;
        this.f_93618_ = width;
        this.f_93619_ = height;
        this.message = message;
    }

    public int m_252754_() {
        return x;
    }

    public int m_252907_() {
        return y;
    }

    public Component m_6035_() {
        return message;
    }

    public void m_93666_(Component message) {
        this.message = message;
    }

    public boolean m_6375_(double mouseX, double mouseY, int button) {
        if (!f_93623_ || !f_93624_ || button != 0
                || mouseX < x || mouseY < y || mouseX >= x + f_93618_ || mouseY >= y + f_93619_) {
            return false;
        }
        // No click sound plays here, unlike the game's widget.
        m_5716_(mouseX, mouseY);
        return true;
    }

    public void m_5716_(double mouseX, double mouseY) {
    }
}
