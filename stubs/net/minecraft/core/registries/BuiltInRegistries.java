// Stand-in for Minecraft 1.20.1's BuiltInRegistries: the item registry, which gives an item's id.
// The example and the tests register the items they hold.
package net.minecraft.core.registries;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

public final class BuiltInRegistries {
    public static final Registry<Item> f_257033_ = new Registry<>();

    private BuiltInRegistries() {
    }

    public static final class Registry<T> {
        private final Map<T, ResourceLocation> keys = new HashMap<>();

        public T register(ResourceLocation id, T value) {
            keys.put(value, id);
            return value;
        }

        /**
         * An item that was never registered gives null here, where the game's defaulted item
         * registry gives its default id.
         */
        public ResourceLocation m_7981_(T value) {
            return keys.get(value);
        }
    }
}
