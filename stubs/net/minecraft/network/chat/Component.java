// Stand-in for Minecraft 1.20.1's Component: literal or translatable text. getString() translates
// with the language entries that the mod loader reads from each mod's assets/<modid>/lang/en_us.json.
package net.minecraft.network.chat;

import java.util.HashMap;
import java.util.Map;

public final class Component {
    public static final Map<String, String> LANGUAGE = new HashMap<>();

    private final String text;
    private final boolean translatable;
    private final Object[] args;

    private Component(String text, boolean translatable, Object[] args) {
        this.text = text;
        this.translatable = translatable;
        this.args = args;
    }

    public static Component m_237113_(String text) {
        return new Component(text, false, new Object[0]);
    }

    public static Component m_237115_(String key) {
        return new Component(key, true, new Object[0]);
    }

    public static Component m_237110_(String key, Object... args) {
        return new Component(key, true, args);
    }

    public static Component m_237119_() {
        return m_237113_("");
    }

    public String getString() {
        if (!translatable) {
            return text;
        }
        Object[] plain = new Object[args.length];
        for (int i = 0; i < args.length; i++) {
            plain[i] = args[i] instanceof Component c ? c.getString() : args[i];
        }
        // Formats with Java's String.format, unlike the game, which reads only %s and %1$s style
        // markers and shows the key itself when the format is bad.
        return String.format(LANGUAGE.getOrDefault(text, text), plain);
    }
}
