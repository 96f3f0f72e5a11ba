// Stand-in for the game: written from this project's callers.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.storage.loot.LootTable;

/** Keys naming the registries themselves. */
public final class Registries {
    public static final ResourceKey<Registry<LootTable>> LOOT_TABLE = root("loot_table");
    public static final ResourceKey<Registry<Item>> ITEM = root("item");

    private Registries() {}

    private static <T> ResourceKey<Registry<T>> root(String name) {
        return new ResourceKey<>(Identifier.parse("minecraft:root"), Identifier.parse("minecraft:" + name));
    }
}
