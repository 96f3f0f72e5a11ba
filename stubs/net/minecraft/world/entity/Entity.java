// Stand-in for the game: written from this project's callers.
package net.minecraft.world.entity;

import net.minecraft.core.BlockPos;

public class Entity {
    private final EntityType<?> type;
    private final BlockPos position;
    private boolean removed;

    public Entity(EntityType<?> type, BlockPos position) {
        this.type = type;
        this.position = position;
    }

    public EntityType<?> getType() {
        return type;
    }

    public BlockPos blockPosition() {
        return position;
    }

    /** Takes the entity out of its level. */
    public void discard() {
        removed = true;
    }

    public boolean isRemoved() {
        return removed;
    }
}
