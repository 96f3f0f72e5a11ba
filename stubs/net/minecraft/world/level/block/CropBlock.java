// Stand-in for the game: written from this project's callers.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.properties.IntegerProperty;

public class CropBlock extends Block {
    public static final IntegerProperty AGE = new IntegerProperty("age", 0, 7);

    CropBlock(String id) {
        super(id, null, AGE);
    }
}
