/*
 * Identifies a pad input by its GLFW id and by whether it is a trigger axis, and reads its current
 * and previous values from a ControllerScreenBridge.PadStateSnapshot. Buttons and axes use
 * separate id spaces, so LB and LT both have id 4 without clashing.
 */
package org.example.controllerxd.client;

/**
 * The 15 GLFW gamepad buttons in GLFW order (ids 0 to 14), then the triggers LT and RT (axes 4 and
 * 5). Enum order is the order captureNextBindInput checks.
 */
public enum PadInput {
    A(0),
    B(1),
    X(2),
    Y(3),
    LB(4),
    RB(5),
    BACK(6),
    START(7),
    GUIDE(8),
    LS(9),
    RS(10),
    DPAD_UP(11),
    DPAD_RIGHT(12),
    DPAD_DOWN(13),
    DPAD_LEFT(14),
    LT(4, true),
    RT(5, true);

    private final int id;
    private final boolean axis;

    PadInput(int buttonId) {
        this(buttonId, false);
    }

    PadInput(int id, boolean axis) {
        this.id = id;
        this.axis = axis;
    }

    public boolean isAxis() {
        return axis;
    }

    /**
     * A button gives 1 when down and 0 when up. A trigger gives its raw axis value, which rests at
     * -1.
     */
    public float analogValue(ControllerScreenBridge.PadStateSnapshot pad) {
        // Trigger values run from -1 to 1 rather than 0 to 1, so a threshold of 0.5 is reached at
        // three quarters of the trigger's travel.
        return axis ? pad.axisRaw(id) : pad.buttonDown(id) ? 1.0F : 0.0F;
    }

    public float previousAnalogValue(ControllerScreenBridge.PadStateSnapshot pad) {
        return axis ? pad.previousAxisRaw(id) : pad.previousButtonDown(id) ? 1.0F : 0.0F;
    }

    /**
     * A trigger counts once, on the poll where its raw value reaches the threshold.
     */
    public boolean isJustPressed(ControllerScreenBridge.PadStateSnapshot pad, double threshold) {
        if (axis) {
            // The previous poll must be below the threshold and the current one at or above it,
            // e.g. -1 then 0.8 at threshold 0.5; holding at 0.8 gives no second press.
            return pad.axisRaw(id) >= threshold && pad.previousAxisRaw(id) < threshold;
        }
        return pad.justPressed(id);
    }
}
