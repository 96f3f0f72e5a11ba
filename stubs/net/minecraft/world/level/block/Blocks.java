// Stand-in for the game: written from this project's callers.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.entity.RandomizableContainerBlockEntity;
import net.minecraft.world.level.block.entity.SpawnerBlockEntity;
import net.minecraft.world.level.block.entity.StructureBlockEntity;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

/**
 * Only the blocks this project uses exist here; the game has hundreds.
 */
public final class Blocks {
    public static final Block AIR = new Block("air", null);
    public static final Block STONE = new Block("stone", null);
    public static final Block WATER = new Block("water", null);
    public static final Block TORCH = new TorchBlock("torch");
    public static final Block CHEST = container("chest");
    public static final Block TRAPPED_CHEST = container("trapped_chest");
    public static final Block BARREL = container("barrel");
    public static final Block COPPER_CHEST = container("copper_chest");
    public static final Block EXPOSED_COPPER_CHEST = container("exposed_copper_chest");
    public static final Block WEATHERED_COPPER_CHEST = container("weathered_copper_chest");
    public static final Block OXIDIZED_COPPER_CHEST = container("oxidized_copper_chest");
    public static final Block WAXED_COPPER_CHEST = container("waxed_copper_chest");
    public static final Block WAXED_EXPOSED_COPPER_CHEST = container("waxed_exposed_copper_chest");
    public static final Block WAXED_WEATHERED_COPPER_CHEST = container("waxed_weathered_copper_chest");
    public static final Block WAXED_OXIDIZED_COPPER_CHEST = container("waxed_oxidized_copper_chest");
    public static final Block SPAWNER = new Block("spawner", SpawnerBlockEntity::new);
    public static final Block STRUCTURE_BLOCK = new Block("structure_block", StructureBlockEntity::new);
    public static final Block FARMLAND = new Block("farmland", null, BlockStateProperties.MOISTURE);
    public static final Block WHEAT = new CropBlock("wheat");
    public static final Block CARROTS = new CropBlock("carrots");
    public static final Block POTATOES = new CropBlock("potatoes");
    public static final Block BEETROOTS = new BeetrootBlock("beetroots");

    private Blocks() {}

    /**
     * Every container gets this one plain block entity; in the game chests and barrels have their
     * own subclasses.
     */
    private static Block container(String id) {
        return new Block(id, RandomizableContainerBlockEntity::new);
    }
}
