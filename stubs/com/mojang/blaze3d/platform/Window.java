// Stand-in for Mojang's Window: a 1920x1080 window at GUI scale 4, so screens are 480x270.
package com.mojang.blaze3d.platform;

public class Window {
    /**
     * Fixed values here; the game's Window reports the live window.
     */
    public long m_85439_() {
        return 1L;
    }

    public int m_85443_() {
        return 1920;
    }

    public int m_85444_() {
        return 1080;
    }

    public int m_85445_() {
        return 480;
    }

    public int m_85446_() {
        return 270;
    }
}
