// Stand-in for the game: written from this project's callers.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.RegistryAccess;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.BaseSpawner;

public class SpawnerBlockEntity extends BlockEntity {
    private final BaseSpawner spawner = new BaseSpawner();

    public BaseSpawner getSpawner() {
        return spawner;
    }

    public CompoundTag saveWithFullMetadata(RegistryAccess registries) {
        CompoundTag tag = new CompoundTag();
        // Writes only the spawner's data, without the id and position the game adds.
        spawner.save(tag);
        return tag;
    }
}
