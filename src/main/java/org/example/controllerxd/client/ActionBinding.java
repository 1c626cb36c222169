package org.example.controllerxd.client;

/**
 * The pad input(s) bound to one action. secondary is only read by CHORD, holdMs by HOLD and
 * doubleTapWindowMs by DOUBLE_TAP.
 */
public record ActionBinding(PadInput primary, PadInput secondary, ActivationMode mode, int holdMs, int doubleTapWindowMs) {
}
