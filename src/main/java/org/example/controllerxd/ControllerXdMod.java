package org.example.controllerxd;

import net.minecraftforge.fml.common.Mod;

/**
 * The mod's entry point. Its client parts are found by their @Mod.EventBusSubscriber annotations.
 */
@Mod("controllerxd")
public final class ControllerXdMod {
}
