// Stand-in for the game: written from this project's callers.
package net.minecraft.world.level.block.entity;

import java.util.Arrays;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.RandomizableContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootTable;

/** The 27-slot block entity of chests and barrels. */
public class RandomizableContainerBlockEntity extends BlockEntity implements RandomizableContainer {
    private final ItemStack[] items = new ItemStack[27];
    private ResourceKey<LootTable> lootTable;
    private long lootTableSeed;

    public RandomizableContainerBlockEntity() {
        Arrays.fill(items, ItemStack.EMPTY);
    }

    @Override
    public ResourceKey<LootTable> getLootTable() {
        return lootTable;
    }

    @Override
    public void setLootTable(ResourceKey<LootTable> lootTable) {
        this.lootTable = lootTable;
    }

    @Override
    public void setLootTable(ResourceKey<LootTable> lootTable, long seed) {
        this.lootTable = lootTable;
        this.lootTableSeed = seed;
    }

    @Override
    public int getContainerSize() {
        return items.length;
    }

    @Override
    public ItemStack getItem(int slot) {
        // Returns the slot without first rolling a set loot table, which the game does on read.
        return items[slot];
    }

    @Override
    public void setItem(int slot, ItemStack stack) {
        items[slot] = stack;
    }
}
