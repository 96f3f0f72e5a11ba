// Stand-in for the game: written from this project's callers.
package net.minecraft.world.level.block.state.properties;

public final class BlockStateProperties {
    public static final IntegerProperty MOISTURE = new IntegerProperty("moisture", 0, 7);

    private BlockStateProperties() {}
}
