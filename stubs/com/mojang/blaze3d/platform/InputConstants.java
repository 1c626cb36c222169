// Stand-in for Mojang's InputConstants: a key is its GLFW key code, or its button number for the
// mouse (GLFW key codes start at 32, so the two never meet).
package com.mojang.blaze3d.platform;

public final class InputConstants {
    private InputConstants() {
    }

    /**
     * Holds only the value here; the game's Key also has a keyboard or mouse type.
     */
    public record Key(int value) {
    }
}
