/*
 * Indexes the game's key mappings by mod and action, in the same mod:action form that the config's
 * modBindings keys use.
 */
package org.example.controllerxd.client;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;

public final class ModBindingCatalog {

    private ModBindingCatalog() {
    }

    /**
     * Groups the game's key mappings named key.<modid>.<action> under "<modid>:<action>", with a
     * trailing ".desc" dropped, e.g. key.tacz.shoot.desc under "tacz:shoot". Names with no mod part,
     * such as key.jump, are left out.
     */
    public static Map<String, List<KeyMapping>> discoverMappings(Minecraft mc) {
        Map<String, List<KeyMapping>> mappings = new HashMap<>();
        for (KeyMapping mapping : mc.f_91066_.f_92059_) {
            // The split gives at most three parts, so any later dots stay in the action:
            // key.tacz.fire.select.desc gives tacz:fire.select.
            String[] parts = mapping.m_90860_().split("\\.", 3);
            if (parts.length < 3 || !"key".equals(parts[0])) {
                continue;
            }
            String action = parts[2].endsWith(".desc") ? parts[2].substring(0, parts[2].length() - 5) : parts[2];
            // Several mappings can share one name, so each name holds a list.
            mappings.computeIfAbsent(parts[1] + ":" + action, k -> new ArrayList<>()).add(mapping);
        }
        return mappings;
    }
}
