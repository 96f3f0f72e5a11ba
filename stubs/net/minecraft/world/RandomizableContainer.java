// Stand-in for the game: written from this project's callers.
package net.minecraft.world;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootTable;

/** A container with item slots and, until rolled, a loot table key. */
public interface RandomizableContainer {
    ResourceKey<LootTable> getLootTable();

    void setLootTable(ResourceKey<LootTable> lootTable);

    void setLootTable(ResourceKey<LootTable> lootTable, long seed);

    int getContainerSize();

    ItemStack getItem(int slot);

    void setItem(int slot, ItemStack stack);
}
