// Stand-in for the game: written from this project's callers.
package net.minecraft.server;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.storage.loot.LootTable;

public class MinecraftServer {
    private final ReloadableRegistries reloadableRegistries = new ReloadableRegistries();

    public ReloadableRegistries reloadableRegistries() {
        return reloadableRegistries;
    }

    /** Serves a loot table for any key. */
    public static class ReloadableRegistries {
        public LootTable getLootTable(ResourceKey<LootTable> key) {
            return new LootTable(key);
        }
    }
}
