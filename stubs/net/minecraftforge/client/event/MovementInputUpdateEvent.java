// Stand-in for Forge 47's MovementInputUpdateEvent: posted each client tick with the player's input.
package net.minecraftforge.client.event;

import net.minecraft.client.player.Input;
import net.minecraft.client.player.LocalPlayer;

public class MovementInputUpdateEvent {
    private final Input input;

    /**
     * Drops player here, while the game's event keeps it and returns it from getEntity.
     */
    public MovementInputUpdateEvent(LocalPlayer player, Input input) {
        this.input = input;
    }

    public Input getInput() {
        return input;
    }
}
