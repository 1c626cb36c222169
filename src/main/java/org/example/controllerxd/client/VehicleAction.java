/*
 * Vehicle actions, bound separately from the on-foot actions in the config.
 */
package org.example.controllerxd.client;

public enum VehicleAction {
    THROTTLE,
    BRAKE_REVERSE,
    FIRE,
    AIM,
    HANDBRAKE_ASCEND,
    EXIT,
    VEHICLE_INVENTORY
}
