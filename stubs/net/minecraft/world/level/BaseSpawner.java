// Stand-in for the game: written from this project's callers.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EntityType;

/** The mob a spawner makes: none until set. */
public class BaseSpawner {
    private EntityType<?> entityType;

    public void setEntityId(EntityType<?> type, ServerLevel level, RandomSource random, BlockPos pos) {
        this.entityType = type;
    }

    /** Writes SpawnData.entity.id when a mob is set. */
    public void save(CompoundTag tag) {
        if (entityType == null) return;
        CompoundTag entity = new CompoundTag();
        entity.putString("id", entityType.toString());
        CompoundTag spawnData = new CompoundTag();
        spawnData.put("entity", entity);
        tag.put("SpawnData", spawnData);
    }
}
