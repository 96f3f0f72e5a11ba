/*
 * Runs the mod's structure post-processing outside a running game. main builds an in-memory level
 * that has a server and registers the mod's items. It then sets the thread's forced height and
 * prepares three areas 100 blocks apart on x at that height. The first two areas get the same
 * layout from layOut and go through the NBT and MC jobs at a 4x3x4 size. The third is only a stone
 * floor and goes through the jigsaw job, and print lists what each job left, with the forced
 * height cleared in finally once all three are done or one throws.
 */
package com.welvalor.example;

import com.welvalor.WelvaLorMod;
import com.welvalor.structure.McStructureLoader;
import com.welvalor.structure.StructurePostProcessor;
import com.welvalor.structure.StructureSpawnContext;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.RandomizableContainer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.SpawnerBlockEntity;
import net.minecraft.world.level.block.entity.StructureBlockEntity;
import net.minecraft.world.level.block.state.properties.StructureMode;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import net.minecraft.world.phys.AABB;

/**
 * 示例: 代替 Fabric 宿主启动模组, 再像放置结构后的模组那样运行三种结构后处理并打印结果。
 */
public final class StructureExample {
    /** 结构尺寸 4x3x4: 扫描以原点为中心的 8x8 区域 */
    private static final int SIZE = 4;
    /**
     * Number of layers, counted up from the origin's y, that the template and MC sizes cover and
     * that print lists; the floor lies one block lower, at y-1.
     */
    private static final int HEIGHT = 3;

    private StructureExample() {}

    public static void main(String[] args) {
        // The level needs a server: a level built with a null server reaches no loot tables, so
        // its chests keep their tables and get no items.
        ServerLevel world = new ServerLevel(new MinecraftServer());
        new WelvaLorMod().onInitialize();

        // Set before any job and read back on the next line, so all three areas share y=64;
        // StructureSpawnContext keeps the value for the current thread until clear is called.
        StructureSpawnContext.setForcedY(64);
        try {
            int y = StructureSpawnContext.getForcedY();
            BlockPos nbtOrigin = layOut(world, new BlockPos(0, y, 0));
            // With the 4x3x4 template, the test helper's 8x8 square around the origin covers x and
            // z offsets -4 to 3 and three layers, which holds every piece that layOut placed.
            StructurePostProcessor.processNbtStructure(world, nbtOrigin,
                new StructureTemplate(new Vec3i(SIZE, HEIGHT, SIZE)), Rotation.NONE);
            print(world, "NBT structure", nbtOrigin, SIZE);

            BlockPos mcOrigin = layOut(world, new BlockPos(100, y, 0));
            McStructureLoader.McStructureData data = new McStructureLoader.McStructureData();
            data.sizeX = SIZE;
            data.sizeY = HEIGHT;
            data.sizeZ = SIZE;
            StructurePostProcessor.processMcStructure(world, mcOrigin, data, Rotation.NONE);
            print(world, "MC structure", mcOrigin, SIZE);

            // This area gets only the floor, so anything print shows above it was placed by
            // processJigsawStructure itself.
            BlockPos jigsawOrigin = new BlockPos(200, y, 0);
            floor(world, jigsawOrigin);
            StructurePostProcessor.processJigsawStructure(world, jigsawOrigin, SIZE);
            print(world, "Jigsaw area", jigsawOrigin, SIZE);
        } finally {
            StructureSpawnContext.clear();
        }
    }

    /** 在石头地面上摆放一个小结构 */
    private static BlockPos layOut(ServerLevel world, BlockPos origin) {
        floor(world, origin);
        set(world, origin, Blocks.STRUCTURE_BLOCK);
        ((StructureBlockEntity) set(world, origin.offset(1, 0, 0), Blocks.STRUCTURE_BLOCK)).setMode(StructureMode.SAVE);
        set(world, origin.offset(2, 0, 0), Blocks.CHEST);
        ((RandomizableContainer) set(world, origin.offset(3, 0, 0), Blocks.CHEST)).setLootTable(
            ResourceKey.create(Registries.LOOT_TABLE, Identifier.parse("othermod:chests/ruins")));
        set(world, origin.offset(-1, 0, 0), Blocks.BARREL);
        set(world, origin.offset(-2, 0, 0), Blocks.SPAWNER);
        set(world, origin.offset(0, 0, 2), Blocks.FARMLAND);
        set(world, origin.offset(2, 1, 2), Blocks.TORCH);
        world.addFreshEntity(new Entity(EntityType.ITEM_FRAME, origin.offset(-2, 1, 2)));
        return origin;
    }

    private static void floor(ServerLevel world, BlockPos origin) {
        for (int x = -SIZE; x < SIZE; x++) {
            for (int z = -SIZE; z < SIZE; z++) set(world, origin.offset(x, -1, z), Blocks.STONE);
        }
    }

    /**
     * Flag 2 is the game's client-update flag; returns null for blocks without a block entity.
     */
    private static BlockEntity set(ServerLevel world, BlockPos pos, Block block) {
        world.setBlock(pos, block.defaultBlockState(), 2);
        return world.getBlockEntity(pos);
    }

    /** 打印地面以上每个非空气方块, 然后是剩下的实体 */
    private static void print(ServerLevel world, String title, BlockPos origin, int half) {
        System.out.println("== " + title + " at " + origin);
        for (int x = -half; x < half; x++) {
            for (int y = 0; y < HEIGHT; y++) {
                for (int z = -half; z < half; z++) {
                    BlockPos pos = origin.offset(x, y, z);
                    if (world.getBlockState(pos).isAir()) continue;
                    String line = "  " + pos + " " + world.getBlockState(pos);
                    if (world.getBlockEntity(pos) instanceof RandomizableContainer container) {
                        line += " loot_table=" + container.getLootTable() + " items:";
                        for (int i = 0; i < container.getContainerSize(); i++) {
                            if (!container.getItem(i).isEmpty()) line += " " + container.getItem(i).getItem();
                        }
                    } else if (world.getBlockEntity(pos) instanceof SpawnerBlockEntity spawner) {
                        // Reads the mob by saving the spawner and walking SpawnData, then entity,
                        // then id; the fallback getters make an empty spawner print "none" instead
                        // of failing.
                        line += " mob=" + spawner.saveWithFullMetadata(world.registryAccess())
                            .getCompoundOrEmpty("SpawnData").getCompoundOrEmpty("entity").getStringOr("id", "none");
                    }
                    System.out.println(line);
                }
            }
        }
        // encapsulatingFullBlocks spans both corner blocks whole, so the entity box reaches one
        // block further on +x, +y and +z than the block loop: x runs -4 through 4 when half is 4.
        AABB box = AABB.encapsulatingFullBlocks(origin.offset(-half, 0, -half), origin.offset(half, HEIGHT, half));
        for (Entity entity : world.getEntitiesOfClass(Entity.class, box)) {
            System.out.println("  entity " + entity.getType() + " at " + entity.blockPosition());
        }
    }
}
