// Stand-in for the game: written from this project's callers.
package net.minecraft.world.level.storage.loot;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.RandomizableContainer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/** Rolls one to three stacks of a placeholder item that bears this table's id. */
public class LootTable {
    private final ResourceKey<LootTable> key;

    public LootTable(ResourceKey<LootTable> key) {
        this.key = key;
    }

    /** Puts the stacks into empty slots chosen from the seed. */
    public void fill(RandomizableContainer container, LootParams params, long seed) {
        Random random = new Random(seed);
        Item item = new Item(new Item.Properties().setId(ResourceKey.create(Registries.ITEM, key.identifier())));
        List<Integer> empty = new ArrayList<>();
        for (int slot = 0; slot < container.getContainerSize(); slot++) {
            if (container.getItem(slot).isEmpty()) empty.add(slot);
        }
        Collections.shuffle(empty, random);
        for (int slot : empty.subList(0, Math.min(1 + random.nextInt(3), empty.size()))) {
            container.setItem(slot, new ItemStack(item));
        }
    }
}
