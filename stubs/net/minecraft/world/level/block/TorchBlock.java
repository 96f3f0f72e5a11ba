// Stand-in for the game: written from this project's callers.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.state.BlockState;

/** A torch needs a block below it. */
public class TorchBlock extends Block {
    TorchBlock(String id) {
        super(id, null);
    }

    @Override
    public boolean canSurvive(BlockState state, ServerLevel level, BlockPos pos) {
        return !level.getBlockState(pos.below()).isAir();
    }
}
