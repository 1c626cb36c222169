/*
 * Ways a binding's inputs can trigger its action.
 */
package org.example.controllerxd.client;

/**
 * How a binding's inputs activate its action, see ControllerScreenBridge.resolveActionActive.
 */
public enum ActivationMode {
    PRESS,
    HOLD,
    DOUBLE_TAP,
    CHORD
}
