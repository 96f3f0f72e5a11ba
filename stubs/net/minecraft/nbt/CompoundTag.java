// Stand-in for the game: written from this project's callers.
package net.minecraft.nbt;

import java.util.HashMap;
import java.util.Map;

/** A plain map of named strings and nested tags. */
public class CompoundTag {
    private final Map<String, Object> values = new HashMap<>();

    public void put(String key, CompoundTag tag) {
        values.put(key, tag);
    }

    public void putString(String key, String value) {
        values.put(key, value);
    }

    public CompoundTag getCompoundOrEmpty(String key) {
        return values.get(key) instanceof CompoundTag tag ? tag : new CompoundTag();
    }

    public String getStringOr(String key, String fallback) {
        return values.get(key) instanceof String value ? value : fallback;
    }
}
