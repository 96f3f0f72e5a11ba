// Stand-in for the game: written from this project's callers.
package net.minecraft.world.level.storage.loot;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.server.level.ServerLevel;

/** Carries what a roll is given; the stand-in tables read none of it. */
public record LootParams(ServerLevel level, Map<String, Object> parameters, String paramSet) {
    public static class Builder {
        private final ServerLevel level;
        private final Map<String, Object> parameters = new HashMap<>();

        public Builder(ServerLevel level) {
            this.level = level;
        }

        public Builder withParameter(String key, Object value) {
            parameters.put(key, value);
            return this;
        }

        public LootParams create(String paramSet) {
            return new LootParams(level, parameters, paramSet);
        }
    }
}
