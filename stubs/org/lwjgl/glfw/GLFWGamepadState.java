// Stand-in for LWJGL's GLFWGamepadState struct: the buttons and axes of one gamepad poll.
package org.lwjgl.glfw;

public final class GLFWGamepadState {
    final byte[] buttons = new byte[15];
    final float[] axes = new float[6];

    public static GLFWGamepadState create() {
        return new GLFWGamepadState();
    }

    public byte buttons(int index) {
        return buttons[index];
    }

    public float axes(int index) {
        return axes[index];
    }
}
