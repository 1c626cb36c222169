/*
 * On-foot player actions, each given one pad binding in the config.
 */
package org.example.controllerxd.client;

public enum ControllerAction {
    JUMP,
    SNEAK,
    SPRINT,
    ATTACK,
    USE,
    INVENTORY,
    PAUSE,
    SWAP_HANDS,
    DROP
}
