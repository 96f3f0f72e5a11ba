// Stand-in for the game: written from this project's callers.
package net.minecraft.world.entity.decoration;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;

/** An entity hung on the block behind it, such as an item frame or a painting. */
public class HangingEntity extends Entity {
    private final Direction direction;

    public HangingEntity(EntityType<?> type, BlockPos position, Direction direction) {
        super(type, position);
        this.direction = direction;
    }

    /** The way the entity faces, away from the block it hangs on. */
    public Direction getDirection() {
        return direction;
    }
}
