/*
 * Tests StructurePostProcessor against the in-memory ServerLevel. The first three tests drive each
 * entry point and the rest check the per-block and per-entity rules. Blocks are placed at offsets
 * from ORIGIN (0,64,0), and most rule tests then call process, which runs the NBT job with a 4x2x4
 * template. JUnit builds a new instance for each test method, so every test starts with its own
 * world; the field is not final because two tests swap in another level part-way.
 */
package com.welvalor.structure;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.welvalor.registry.CombatItemsRegistry;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Vec3i;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.RandomizableContainer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.decoration.HangingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.entity.SpawnerBlockEntity;
import net.minecraft.world.level.block.entity.StructureBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.StructureMode;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import net.minecraft.world.level.storage.loot.LootTable;
import org.junit.jupiter.api.Test;

class StructurePostProcessorTest {
    private static final BlockPos ORIGIN = new BlockPos(0, 64, 0);

    private ServerLevel world = new ServerLevel(new MinecraftServer());

    // ---- the jobs ----

    @Test
    void nbtStructureIsProcessedInsideTheSquareAroundOrigin() {
        // Template 2x2x1: x=-2 lies inside, x=2 is just past the edge and y=2 is above the two
        // processed layers; z=1 counts as inside even though the template is one block deep.
        BlockPos inside = place(-2, 0, 1, Blocks.STRUCTURE_BLOCK);
        BlockPos east = place(2, 0, 0, Blocks.STRUCTURE_BLOCK);
        BlockPos top = place(0, 2, 0, Blocks.STRUCTURE_BLOCK);

        StructurePostProcessor.processNbtStructure(world, ORIGIN,
            new StructureTemplate(new Vec3i(2, 2, 1)), Rotation.NONE);

        assertSame(Blocks.CHEST, block(inside));
        assertSame(Blocks.STRUCTURE_BLOCK, block(east));
        assertSame(Blocks.STRUCTURE_BLOCK, block(top));
    }

    @Test
    void mcStructureIsProcessedThroughItsSizes() {
        // The mirror of the NBT case: x=-3 counts as inside although sizeX is 1, so the depth of 3
        // widens the square on x too; x=3 is past the edge and y=1 is above the single layer.
        BlockPos inside = place(-3, 0, 2, Blocks.STRUCTURE_BLOCK);
        BlockPos east = place(3, 0, 0, Blocks.STRUCTURE_BLOCK);
        BlockPos top = place(0, 1, 0, Blocks.STRUCTURE_BLOCK);
        McStructureLoader.McStructureData data = new McStructureLoader.McStructureData();
        data.sizeX = 1;
        data.sizeY = 1;
        data.sizeZ = 3;

        StructurePostProcessor.processMcStructure(world, ORIGIN, data, Rotation.NONE);

        assertSame(Blocks.CHEST, block(inside));
        assertSame(Blocks.STRUCTURE_BLOCK, block(east));
        assertSame(Blocks.STRUCTURE_BLOCK, block(top));
    }

    @Test
    void bareJigsawFloorGetsFiveFilledCompensationChests() {
        // Stone at y=-1 under x and z offsets -2 to 1 is the only ground. Each of the five chests
        // expected in the 7x7x7 cube must stand on neither air nor a fluid source, have air above
        // and lie within 2 blocks of ORIGIN.
        floor(2, -1, Blocks.STONE);

        StructurePostProcessor.processJigsawStructure(world, ORIGIN, 2);

        List<BlockPos> chests = chestsAround(3);
        assertEquals(5, chests.size());
        for (BlockPos pos : chests) {
            BlockState below = world.getBlockState(pos.below());
            assertFalse(below.isAir() || below.getFluidState().isSource());
            assertTrue(world.getBlockState(pos.above()).isAir());
            assertTrue(Math.abs(pos.getX() - ORIGIN.getX()) <= 2 && Math.abs(pos.getZ() - ORIGIN.getZ()) <= 2);
            assertFalse(items(pos).isEmpty());
            assertNull(container(pos).getLootTable());
        }
    }

    // ---- the rules ----

    @Test
    void dataStructureBlockBecomesFilledChestWhileSaveAndLoadGo() {
        // A structure block left in its default mode must become a filled chest, while the SAVE
        // and LOAD ones set through structureBlock must become air.
        BlockPos data = place(0, 0, 0, Blocks.STRUCTURE_BLOCK);
        BlockPos save = structureBlock(1, StructureMode.SAVE);
        BlockPos load = structureBlock(2, StructureMode.LOAD);

        process(ORIGIN);

        assertSame(Blocks.CHEST, block(data));
        assertFalse(items(data).isEmpty());
        assertTrue(world.getBlockState(save).isAir());
        assertTrue(world.getBlockState(load).isAir());
    }

    @Test
    void chestsAreFilledNowAndKeepOnlyAVanillaTable() {
        // Three chest kinds: a waxed copper chest with no table, a plain chest with a table
        // outside the minecraft namespace, and a trapped chest with a vanilla table; all must be
        // filled at once and lose their table.
        BlockPos empty = place(0, 0, 0, Blocks.WAXED_OXIDIZED_COPPER_CHEST);
        BlockPos foreign = place(1, 0, 0, Blocks.CHEST);
        container(foreign).setLootTable(table("othermod:chests/ruins"));
        BlockPos vanilla = place(2, 0, 0, Blocks.TRAPPED_CHEST);
        container(vanilla).setLootTable(table("minecraft:chests/igloo_chest"));

        process(ORIGIN);

        for (BlockPos pos : List.of(empty, foreign, vanilla)) {
            assertFalse(items(pos).isEmpty());
            assertNull(container(pos).getLootTable());
        }
        // Each item in the trapped chest must be a ruby piece or one named after the igloo table
        // id, so the chest was filled from its own vanilla table.
        for (Item item : items(vanilla)) {
            assertTrue(isRuby(item) || item.toString().equals("minecraft:chests/igloo_chest"), item.toString());
        }
    }

    @Test
    void barrelsGetABarrelTableButNoItems() {
        Set<String> barrelTables = Set.of("village/village_butcher", "village/village_fisher",
            "village/village_fletcher", "village/village_mason", "village/village_shepherd",
            "village/village_tannery", "village/village_desert_house", "village/village_plains_house",
            "shipwreck_supply", "trial_chambers/corridor", "trial_chambers/supply", "bonus_chest");
        List<BlockPos> barrels = new ArrayList<>();
        // Sixteen barrels, x -4 to 3 on the two northmost processed rows, z=-4 and z=-3; each must
        // get one of the twelve listed tables under minecraft:chests/ and stay empty.
        for (int x = -4; x < 4; x++) {
            barrels.add(place(x, 0, -4, Blocks.BARREL));
            barrels.add(place(x, 0, -3, Blocks.BARREL));
        }

        process(ORIGIN);

        for (BlockPos pos : barrels) {
            String table = container(pos).getLootTable().toString();
            assertTrue(table.startsWith("minecraft:chests/")
                && barrelTables.contains(table.substring("minecraft:chests/".length())), table);
            assertTrue(items(pos).isEmpty());
        }
    }

    @Test
    void vanillaBarrelsAreKeptAndCountAgainstCompensation() {
        floor(2, -1, Blocks.STONE);
        List<BlockPos> barrels = new ArrayList<>();
        // Five barrels with a vanilla table on the 4x4 floor: the jigsaw pass must keep their
        // tables and leave them empty, and unlike the bare floor that got five chests it must add
        // none.
        for (int x = -2; x < 2; x++) barrels.add(place(x, 0, -2, Blocks.BARREL));
        barrels.add(place(-2, 0, 1, Blocks.BARREL));
        for (BlockPos pos : barrels) container(pos).setLootTable(table("minecraft:chests/shipwreck_supply"));

        StructurePostProcessor.processJigsawStructure(world, ORIGIN, 2);

        for (BlockPos pos : barrels) {
            assertEquals("minecraft:chests/shipwreck_supply", container(pos).getLootTable().toString());
            assertTrue(items(pos).isEmpty());
        }
        assertTrue(chestsAround(3).isEmpty());
    }

    @Test
    void emptyOrPigSpawnersGetAHostileMob() {
        // The pig spawner is set through spawner(), while the first is left with no mob.
        BlockPos empty = place(0, 0, 0, Blocks.SPAWNER);
        BlockPos pig = spawner(1, EntityType.PIG);
        BlockPos zombie = spawner(2, EntityType.ZOMBIE);

        process(ORIGIN);

        Set<String> hostile = Set.of("minecraft:zombie", "minecraft:skeleton", "minecraft:spider",
            "minecraft:cave_spider", "minecraft:creeper");
        assertTrue(hostile.contains(mob(empty)), mob(empty));
        assertTrue(hostile.contains(mob(pig)), mob(pig));
        assertEquals("minecraft:zombie", mob(zombie));
    }

    @Test
    void unsupportedTorchGoesAndSupportedOneStays() {
        // The first torch has air below it, since nothing is placed at ORIGIN; the second stands
        // on the stone placed just before it.
        BlockPos floating = place(0, 1, 0, Blocks.TORCH);
        place(1, 0, 0, Blocks.STONE);
        BlockPos standing = place(1, 1, 0, Blocks.TORCH);

        process(ORIGIN);

        assertTrue(world.getBlockState(floating).isAir());
        assertSame(Blocks.TORCH, block(standing));
    }

    @Test
    void hangingEntitiesInAirAndEntitiesBelowTheWorldAreDiscarded() {
        Entity frame = entity(EntityType.ITEM_FRAME, ORIGIN);
        Entity painting = entity(EntityType.PAINTING, ORIGIN.offset(1, 0, 0));
        place(3, 0, 0, Blocks.STONE);
        // Facing SOUTH puts the frame's back toward (3,0,0), where stone was placed, so it has
        // support; the frame and painting above are plain Entity objects with only air around
        // them.
        Entity hung = new HangingEntity(EntityType.ITEM_FRAME, ORIGIN.offset(3, 0, 1), Direction.SOUTH);
        world.addFreshEntity(hung);
        Entity zombie = entity(EntityType.ZOMBIE, ORIGIN.offset(2, 0, 0));
        // deep.above() is y=-65, one below the level's minimum of -64, and deep.above(2) is
        // exactly -64; process(deep) covers layers -66 and -65.
        BlockPos deep = new BlockPos(0, -66, 0);
        Entity buried = entity(EntityType.ZOMBIE, deep.above());
        Entity lowest = entity(EntityType.ZOMBIE, deep.above(2));

        process(ORIGIN);
        process(deep);

        assertTrue(frame.isRemoved());
        assertTrue(painting.isRemoved());
        assertFalse(hung.isRemoved());
        assertFalse(zombie.isRemoved());
        assertTrue(buried.isRemoved());
        assertFalse(lowest.isRemoved());
    }

    @Test
    void dryFarmlandIsWateredAndPlantedUnlessCovered() {
        // Both farmland blocks must reach moisture 7, but only the open one gets one of the four
        // crops, because the stone at (1,1,0) covers the other.
        BlockPos open = place(0, 0, 0, Blocks.FARMLAND);
        BlockPos covered = place(1, 0, 0, Blocks.FARMLAND);
        place(1, 1, 0, Blocks.STONE);

        process(ORIGIN);

        assertEquals(7, world.getBlockState(open).getValue(BlockStateProperties.MOISTURE));
        assertEquals(7, world.getBlockState(covered).getValue(BlockStateProperties.MOISTURE));
        assertTrue(Set.of(Blocks.WHEAT, Blocks.CARROTS, Blocks.POTATOES, Blocks.BEETROOTS).contains(block(open.above())));
        assertSame(Blocks.STONE, block(covered.above()));
    }

    @Test
    void withoutAServerTheChestKeepsItsTableForLater() {
        // Swapped before place, because place writes into whatever world the field holds; with a
        // null server the chest must keep a minecraft-namespace table and stay empty.
        world = new ServerLevel(null);
        BlockPos chest = place(0, 0, 0, Blocks.CHEST);

        process(ORIGIN);

        assertEquals("minecraft", container(chest).getLootTable().identifier().getNamespace());
        assertTrue(items(chest).isEmpty());
    }

    @Test
    void rubyBonusIsRareAndNeverDoubled() {
        List<BlockPos> chests = new ArrayList<>();
        // 300 structure blocks, x -10 to 9 and z -10 to 4, all inside the 10-wide template square;
        // no resulting chest may hold two ruby pieces, and at least one chest must hold one.
        for (int x = -10; x < 10; x++) {
            for (int z = -10; z < 5; z++) chests.add(place(x, 0, z, Blocks.STRUCTURE_BLOCK));
        }

        StructurePostProcessor.processNbtStructure(world, ORIGIN,
            new StructureTemplate(new Vec3i(10, 1, 10)), Rotation.NONE);

        int withRuby = 0;
        for (BlockPos pos : chests) {
            long rubies = items(pos).stream().filter(StructurePostProcessorTest::isRuby).count();
            assertTrue(rubies <= 1);
            if (rubies == 1) withRuby++;
        }
        assertTrue(withRuby > 0);
    }

    @Test
    void jigsawWithoutAUsableSpotPlacesNoChest() {
        // Three setups with no accepted spot: bare air, a floor at y=-1 roofed by a second stone
        // layer at y=1, and a fresh level whose floor is water; the level is replaced for the
        // third so the stone layers are gone.
        StructurePostProcessor.processJigsawStructure(world, ORIGIN, 2);
        assertTrue(chestsAround(3).isEmpty());

        floor(2, -1, Blocks.STONE);
        floor(2, 1, Blocks.STONE);
        StructurePostProcessor.processJigsawStructure(world, ORIGIN, 2);
        assertTrue(chestsAround(3).isEmpty());

        world = new ServerLevel(new MinecraftServer());
        floor(2, -1, Blocks.WATER);
        StructurePostProcessor.processJigsawStructure(world, ORIGIN, 2);
        assertTrue(chestsAround(3).isEmpty());
    }

    // ---- helpers ----

    /** Processes the 8x8x2 square centred on origin. */
    private void process(BlockPos origin) {
        StructurePostProcessor.processNbtStructure(world, origin,
            new StructureTemplate(new Vec3i(4, 2, 4)), Rotation.NONE);
    }

    private BlockPos place(int dx, int dy, int dz, Block block) {
        BlockPos pos = ORIGIN.offset(dx, dy, dz);
        // The in-memory level ignores the flag.
        world.setBlock(pos, block.defaultBlockState(), 2);
        return pos;
    }

    private BlockPos structureBlock(int dx, StructureMode mode) {
        BlockPos pos = place(dx, 0, 0, Blocks.STRUCTURE_BLOCK);
        ((StructureBlockEntity) world.getBlockEntity(pos)).setMode(mode);
        return pos;
    }

    private BlockPos spawner(int dx, EntityType<?> type) {
        BlockPos pos = place(dx, 0, 0, Blocks.SPAWNER);
        ((SpawnerBlockEntity) world.getBlockEntity(pos)).getSpawner().setEntityId(type, world, world.getRandom(), pos);
        return pos;
    }

    private String mob(BlockPos pos) {
        // A spawner with no mob yields "none" rather than failing, since both getters fall back.
        return ((SpawnerBlockEntity) world.getBlockEntity(pos)).saveWithFullMetadata(world.registryAccess())
            .getCompoundOrEmpty("SpawnData").getCompoundOrEmpty("entity").getStringOr("id", "none");
    }

    private Entity entity(EntityType<?> type, BlockPos pos) {
        Entity entity = new Entity(type, pos);
        world.addFreshEntity(entity);
        return entity;
    }

    /**
     * Covers offsets -half to half-1 on x and z, so half=2 lays a 4x4 layer of 16 blocks from -2
     * to 1.
     */
    private void floor(int half, int dy, Block block) {
        for (int x = -half; x < half; x++) {
            for (int z = -half; z < half; z++) place(x, dy, z, block);
        }
    }

    /**
     * Scans -half to half inclusive on all three axes, 343 positions for half=3, and counts only
     * plain chests, not trapped or copper ones.
     */
    private List<BlockPos> chestsAround(int half) {
        List<BlockPos> chests = new ArrayList<>();
        for (int x = -half; x <= half; x++) {
            for (int y = -half; y <= half; y++) {
                for (int z = -half; z <= half; z++) {
                    if (block(ORIGIN.offset(x, y, z)) == Blocks.CHEST) chests.add(ORIGIN.offset(x, y, z));
                }
            }
        }
        return chests;
    }

    private Block block(BlockPos pos) {
        return world.getBlockState(pos).getBlock();
    }

    private RandomizableContainer container(BlockPos pos) {
        return (RandomizableContainer) world.getBlockEntity(pos);
    }

    /**
     * One entry per non-empty slot, so an item that fills two slots appears twice.
     */
    private List<Item> items(BlockPos pos) {
        List<Item> items = new ArrayList<>();
        for (int i = 0; i < container(pos).getContainerSize(); i++) {
            if (!container(pos).getItem(i).isEmpty()) items.add(container(pos).getItem(i).getItem());
        }
        return items;
    }

    /**
     * Compares against the four ruby instances themselves.
     */
    private static boolean isRuby(Item item) {
        return Set.of(CombatItemsRegistry.RUBY_HELMET, CombatItemsRegistry.RUBY_CHESTPLATE,
            CombatItemsRegistry.RUBY_LEGGINGS, CombatItemsRegistry.RUBY_BOOTS).contains(item);
    }

    /**
     * Builds a loot table key from an id such as minecraft:chests/igloo_chest.
     */
    private static ResourceKey<LootTable> table(String id) {
        return ResourceKey.create(Registries.LOOT_TABLE, Identifier.parse(id));
    }
}
