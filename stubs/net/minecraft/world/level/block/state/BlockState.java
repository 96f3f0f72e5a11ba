// Stand-in for the game: written from this project's callers.
package net.minecraft.world.level.block.state;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.material.FluidState;

/** A block with a value for each of its properties. */
public record BlockState(Block block, Map<IntegerProperty, Integer> values) {
    public Block getBlock() {
        return block;
    }

    public boolean isAir() {
        return block == Blocks.AIR;
    }

    /**
     * Every water block is a source here; in the game flowing water is not.
     */
    public FluidState getFluidState() {
        return new FluidState(block == Blocks.WATER);
    }

    public boolean canSurvive(ServerLevel level, BlockPos pos) {
        return block.canSurvive(this, level, pos);
    }

    public Integer getValue(IntegerProperty property) {
        Integer value = values.get(property);
        if (value == null) throw new IllegalArgumentException(block + " has no property " + property);
        return value;
    }

    /** Refuses a property the block lacks, or a value outside the property's range. */
    public BlockState setValue(IntegerProperty property, int value) {
        getValue(property);
        if (value < property.min() || value > property.max()) {
            throw new IllegalArgumentException(value + " is outside " + property + " of " + block);
        }
        // Builds a new state each call; the game reuses one instance per value combination.
        Map<IntegerProperty, Integer> changed = new HashMap<>(values);
        changed.put(property, value);
        return new BlockState(block, changed);
    }

    @Override
    public String toString() {
        return block + (values.isEmpty() ? "" : values.toString());
    }
}
