// Stand-in for Minecraft: a message, its text filled in from the loaded language file.
package net.minecraft.network.chat;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public final class Component {
    public static final Map<String, String> LANGUAGE = new HashMap<>();

    private final String key;
    private final Object[] args;
    private final boolean literal;

    private Component(String key, Object[] args, boolean literal) {
        this.key = key;
        this.args = args;
        this.literal = literal;
    }

    public static Component m_237115_(String key) {
        return new Component(key, new Object[0], false);
    }

    public static Component m_237110_(String key, Object... args) {
        return new Component(key, args, false);
    }

    public static Component literal(String text) {
        return new Component(text, new Object[0], true);
    }

    public String getString() {
        if (literal) {
            return key;
        }
        Object[] filled = Arrays.stream(args).map(a -> a instanceof Component c ? c.getString() : a).toArray();
        // A malformed pattern or too few arguments makes String.format throw here, whereas
        // Minecraft shows the unformatted text instead.
        return String.format(LANGUAGE.getOrDefault(key, key), filled);
    }
}
