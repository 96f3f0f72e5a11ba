// Stand-in for the game: written from this project's callers.
package net.minecraft.core;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

/** A registry held as a plain map from id to value. */
public class Registry<T> {
    private final Map<Identifier, T> values = new HashMap<>();

    public static <T> T register(Registry<T> registry, ResourceKey<T> key, T value) {
        registry.values.put(key.identifier(), value);
        return value;
    }

    public T getValue(Identifier id) {
        return values.get(id);
    }
}
