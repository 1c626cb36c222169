// Stand-in for LWJGL's GLFW bindings: no gamepad, keyboard, mouse or display exists here. It holds a
// virtual pad in joystick slot 0 (15 buttons, 6 axes, GLFW order), keys, mouse buttons and a cursor
// that the example and the tests set. glfwGetTime is real elapsed time.
package org.lwjgl.glfw;

import java.nio.DoubleBuffer;

public final class GLFW {
    public static final int GLFW_RELEASE = 0, GLFW_PRESS = 1, GLFW_JOYSTICK_LAST = 15;
    public static final int GLFW_CURSOR = 0x00033001, GLFW_CURSOR_NORMAL = 0x00034001;
    public static final int GLFW_MOD_SHIFT = 1;
    public static final int GLFW_GAMEPAD_BUTTON_A = 0, GLFW_GAMEPAD_BUTTON_B = 1, GLFW_GAMEPAD_BUTTON_X = 2,
            GLFW_GAMEPAD_BUTTON_Y = 3, GLFW_GAMEPAD_BUTTON_LEFT_BUMPER = 4, GLFW_GAMEPAD_BUTTON_RIGHT_BUMPER = 5,
            GLFW_GAMEPAD_BUTTON_BACK = 6, GLFW_GAMEPAD_BUTTON_START = 7, GLFW_GAMEPAD_BUTTON_LEFT_THUMB = 9,
            GLFW_GAMEPAD_BUTTON_RIGHT_THUMB = 10, GLFW_GAMEPAD_BUTTON_DPAD_UP = 11, GLFW_GAMEPAD_BUTTON_DPAD_RIGHT = 12,
            GLFW_GAMEPAD_BUTTON_DPAD_DOWN = 13, GLFW_GAMEPAD_BUTTON_DPAD_LEFT = 14;
    public static final int GLFW_GAMEPAD_AXIS_LEFT_X = 0, GLFW_GAMEPAD_AXIS_LEFT_Y = 1, GLFW_GAMEPAD_AXIS_RIGHT_X = 2,
            GLFW_GAMEPAD_AXIS_RIGHT_Y = 3, GLFW_GAMEPAD_AXIS_LEFT_TRIGGER = 4, GLFW_GAMEPAD_AXIS_RIGHT_TRIGGER = 5;
    public static final int GLFW_MOUSE_BUTTON_LEFT = 0, GLFW_MOUSE_BUTTON_RIGHT = 1, GLFW_MOUSE_BUTTON_MIDDLE = 2;
    public static final int GLFW_KEY_SPACE = 32, GLFW_KEY_1 = 49, GLFW_KEY_2 = 50, GLFW_KEY_3 = 51, GLFW_KEY_4 = 52,
            GLFW_KEY_5 = 53, GLFW_KEY_6 = 54, GLFW_KEY_7 = 55, GLFW_KEY_8 = 56, GLFW_KEY_9 = 57;
    public static final int GLFW_KEY_A = 65, GLFW_KEY_D = 68, GLFW_KEY_E = 69, GLFW_KEY_F = 70, GLFW_KEY_Q = 81,
            GLFW_KEY_R = 82, GLFW_KEY_S = 83, GLFW_KEY_W = 87;
    public static final int GLFW_KEY_ESCAPE = 256, GLFW_KEY_ENTER = 257, GLFW_KEY_TAB = 258, GLFW_KEY_RIGHT = 262,
            GLFW_KEY_LEFT = 263, GLFW_KEY_DOWN = 264, GLFW_KEY_UP = 265, GLFW_KEY_F8 = 297,
            GLFW_KEY_LEFT_SHIFT = 340, GLFW_KEY_LEFT_CONTROL = 341, GLFW_KEY_RIGHT_SHIFT = 344,
            GLFW_KEY_RIGHT_CONTROL = 345;

    /** The virtual devices. Trigger axes 4 and 5 rest at -1, as GLFW reports them. */
    public static boolean padConnected;
    public static final byte[] padButtons = new byte[15];
    public static final float[] padAxes = {0.0F, 0.0F, 0.0F, 0.0F, -1.0F, -1.0F};
    public static final boolean[] keysDown = new boolean[GLFW_KEY_RIGHT_CONTROL + 1];
    public static final boolean[] mouseButtonsDown = new boolean[8];
    /** The cursor starts at the window's centre, where the game puts it when a screen opens. */
    public static double cursorX = 960.0, cursorY = 540.0;
    public static int cursorMode = GLFW_CURSOR_NORMAL;

    private static final long START_NANOS = System.nanoTime();

    private GLFW() {
    }

    public static double glfwGetTime() {
        return (System.nanoTime() - START_NANOS) / 1.0E9;
    }

    /**
     * Only slot 0 can hold a pad here, so every other jid gives false, even one up to
     * GLFW_JOYSTICK_LAST.
     */
    public static boolean glfwJoystickIsGamepad(int jid) {
        return jid == 0 && padConnected;
    }

    public static boolean glfwGetGamepadState(int jid, GLFWGamepadState state) {
        if (!glfwJoystickIsGamepad(jid)) {
            return false;
        }
        System.arraycopy(padButtons, 0, state.buttons, 0, padButtons.length);
        System.arraycopy(padAxes, 0, state.axes, 0, padAxes.length);
        return true;
    }

    public static void glfwGetCursorPos(long window, DoubleBuffer x, DoubleBuffer y) {
        x.put(0, cursorX);
        y.put(0, cursorY);
    }

    /**
     * The window is ignored, and a negative key or one above GLFW_KEY_RIGHT_CONTROL throws
     * ArrayIndexOutOfBoundsException here, where GLFW reports GLFW_RELEASE.
     */
    public static int glfwGetKey(long window, int key) {
        return keysDown[key] ? GLFW_PRESS : GLFW_RELEASE;
    }

    /**
     * A button outside 0 to 7 throws ArrayIndexOutOfBoundsException here, where GLFW reports
     * GLFW_RELEASE.
     */
    public static int glfwGetMouseButton(long window, int button) {
        return mouseButtonsDown[button] ? GLFW_PRESS : GLFW_RELEASE;
    }

    /**
     * Only the cursor mode is kept, for any window, and every other mode is ignored, where GLFW
     * would apply it.
     */
    public static void glfwSetInputMode(long window, int mode, int value) {
        if (mode == GLFW_CURSOR) {
            cursorMode = value;
        }
    }
}
