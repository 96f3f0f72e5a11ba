// Stand-in for the game: written from this project's callers.
package net.minecraft.world.level.block;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

public class Block {
    private final String id;
    private final Supplier<BlockEntity> blockEntity;
    private final BlockState defaultState;

    /** blockEntity is null for a block without one; each property starts at its lowest value. */
    Block(String id, Supplier<BlockEntity> blockEntity, IntegerProperty... properties) {
        this.id = id;
        this.blockEntity = blockEntity;
        Map<IntegerProperty, Integer> values = new HashMap<>();
        for (IntegerProperty property : properties) {
            values.put(property, property.min());
        }
        this.defaultState = new BlockState(this, values);
    }

    public BlockState defaultBlockState() {
        return defaultState;
    }

    /**
     * Takes no position or state, unlike the game's EntityBlock.newBlockEntity, which needs both.
     */
    public BlockEntity newBlockEntity() {
        return blockEntity == null ? null : blockEntity.get();
    }

    public boolean canSurvive(BlockState state, ServerLevel level, BlockPos pos) {
        return true;
    }

    @Override
    public String toString() {
        return "minecraft:" + id;
    }
}
