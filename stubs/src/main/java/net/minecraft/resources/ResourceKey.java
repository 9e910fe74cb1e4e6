// Stand-in for Minecraft: a key such as a dimension's, one instance per location.
package net.minecraft.resources;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public record ResourceKey<T>(String location) {
    private static final Map<String, ResourceKey<?>> KEYS = new ConcurrentHashMap<>();

    @SuppressWarnings("unchecked")
    public static <T> ResourceKey<T> create(String location) {
        return (ResourceKey<T>) KEYS.computeIfAbsent(location, ResourceKey::new);
    }

    public String m_135782_() {
        return location;
    }
}
