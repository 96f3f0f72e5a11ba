/*
 * Cleans up and stocks a structure after it has been placed, by scanning a box of blocks around
 * it. processNbtStructure and processMcStructure scan a square footprint around the origin.
 * processJigsawStructure scans a cube and then adds chests if too few containers turned up. The
 * block pass replaces or removes structure blocks, gives loot to chests and barrels, and repoints
 * pig spawners to a hostile mob. Further passes over the same box then remove unsupported
 * attachment blocks, discard unsupported or out-of-height entities, and plant crops on farmland.
 * Immediate chest filling goes through fillContainerWithLootAndBonus, which falls back to a
 * deferred loot table if filling throws.
 */
package com.welvalor.structure;

import com.welvalor.WelvaLorMod;
import com.welvalor.registry.CombatItemsRegistry;

import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.RandomizableContainer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.decoration.HangingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.BeetrootBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.SpawnerBlockEntity;
import net.minecraft.world.level.block.entity.StructureBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.StructureMode;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * 结构后处理: 掉落物表填充 + Structure Block 清理 + 刷怪笼/农作物/附着方块/实体修整
 */
public final class StructurePostProcessor {

    /**
     * Only static members, so no instance is ever created.
     */
    private StructurePostProcessor() {}

    // ---- 原版掉落物表 ----
    // 箱子用
    private static final List<ResourceKey<LootTable>> COMMON_LOOT_TABLES = List.of(
        lootKey("chests/simple_dungeon"),
        lootKey("chests/abandoned_mineshaft"),
        lootKey("chests/desert_pyramid"),
        lootKey("chests/jungle_temple"),
        lootKey("chests/jungle_temple_dispenser"),
        lootKey("chests/igloo_chest"),
        lootKey("chests/woodland_mansion"),
        lootKey("chests/stronghold_corridor"),
        lootKey("chests/stronghold_crossing"),
        lootKey("chests/stronghold_library"),
        lootKey("chests/nether_bridge"),
        lootKey("chests/bastion_bridge"),
        lootKey("chests/bastion_hoglin_stable"),
        lootKey("chests/bastion_other"),
        lootKey("chests/bastion_treasure"),
        lootKey("chests/ancient_city"),
        lootKey("chests/ancient_city_ice_box"),
        lootKey("chests/end_city_treasure"),
        lootKey("chests/buried_treasure"),
        lootKey("chests/shipwreck_map"),
        lootKey("chests/shipwreck_supply"),
        lootKey("chests/shipwreck_treasure"),
        lootKey("chests/underwater_ruin_small"),
        lootKey("chests/underwater_ruin_big"),
        lootKey("chests/ruined_portal"),
        lootKey("chests/pillager_outpost"),
        lootKey("chests/trial_chambers/corridor"),
        lootKey("chests/trial_chambers/entrance"),
        lootKey("chests/trial_chambers/intersection"),
        lootKey("chests/trial_chambers/intersection_barrel"),
        lootKey("chests/trial_chambers/supply"),
        lootKey("chests/trial_chambers/reward"),
        lootKey("chests/trial_chambers/reward_common"),
        lootKey("chests/trial_chambers/reward_rare"),
        lootKey("chests/trial_chambers/reward_unique"),
        lootKey("chests/trial_chambers/reward_ominous"),
        lootKey("chests/trial_chambers/reward_ominous_common"),
        lootKey("chests/trial_chambers/reward_ominous_rare"),
        lootKey("chests/trial_chambers/reward_ominous_unique"),
        lootKey("chests/village/village_armorer"),
        lootKey("chests/village/village_butcher"),
        lootKey("chests/village/village_cartographer"),
        lootKey("chests/village/village_desert_house"),
        lootKey("chests/village/village_fisher"),
        lootKey("chests/village/village_fletcher"),
        lootKey("chests/village/village_mason"),
        lootKey("chests/village/village_plains_house"),
        lootKey("chests/village/village_savanna_house"),
        lootKey("chests/village/village_shepherd"),
        lootKey("chests/village/village_snowy_house"),
        lootKey("chests/village/village_taiga_house"),
        lootKey("chests/village/village_tannery"),
        lootKey("chests/village/village_temple"),
        lootKey("chests/bonus_chest"),
        lootKey("chests/spawn_bonus_chest")
    );

    // 木桶用
    private static final List<ResourceKey<LootTable>> BARREL_LOOT_TABLES = List.of(
        lootKey("chests/village/village_butcher"),
        lootKey("chests/village/village_fisher"),
        lootKey("chests/village/village_fletcher"),
        lootKey("chests/village/village_mason"),
        lootKey("chests/village/village_shepherd"),
        lootKey("chests/village/village_tannery"),
        lootKey("chests/village/village_desert_house"),
        lootKey("chests/village/village_plains_house"),
        lootKey("chests/shipwreck_supply"),
        lootKey("chests/trial_chambers/corridor"),
        lootKey("chests/trial_chambers/supply"),
        lootKey("chests/bonus_chest")
    );

    /**
     * Every key in both loot lists lives in the minecraft namespace, which is the namespace
     * ensureContainerLoot treats as vanilla.
     */
    private static ResourceKey<LootTable> lootKey(String path) {
        return ResourceKey.create(Registries.LOOT_TABLE, Identifier.parse("minecraft:" + path));
    }

    // ---- 常量 ----
    /** 箱子获得红宝石装备的概率 */
    private static final float RUBY_ARMOR_BONUS_RATE = 0.07f;
    /** 红宝石装备物品数组 */
    private static final Item[] RUBY_ARMOR_ITEMS = {
        CombatItemsRegistry.RUBY_HELMET,
        CombatItemsRegistry.RUBY_CHESTPLATE,
        CombatItemsRegistry.RUBY_LEGGINGS,
        CombatItemsRegistry.RUBY_BOOTS
    };

    // ================================================================
    // NBT 结构后处理
    // ================================================================

    public static void processNbtStructure(ServerLevel world, BlockPos origin,
                                             StructureTemplate template, Rotation rotation) {
        // The box takes the larger horizontal size on both axes and starts maxHoriz before the
        // origin. It covers anything within maxHoriz-1 blocks of the origin either way on x or z,
        // whichever direction the placement extends. Example: sx=10, sz=6 gives maxHoriz=10, so x
        // and z each run from origin-10 to origin+9 (20 blocks), and y runs from origin.y up sy
        // blocks.
        Vec3i size = template.getSize();
        int sx = size.getX();
        int sy = size.getY();
        int sz = size.getZ();
        int maxHoriz = Math.max(sx, sz);
        BlockPos scanOrigin = origin.offset(-maxHoriz, 0, -maxHoriz);
        processArea(world, scanOrigin, maxHoriz * 2, sy, maxHoriz * 2);
    }

    // ================================================================
    // MC 结构后处理
    // ================================================================

    public static void processMcStructure(ServerLevel world, BlockPos origin,
                                            McStructureLoader.McStructureData data,
                                            Rotation rotation) {
        // Same footprint rule as for NBT templates, using the sizes stored in the loaded data.
        int sx = data.sizeX;
        int sy = data.sizeY;
        int sz = data.sizeZ;
        int maxHoriz = Math.max(sx, sz);
        BlockPos scanOrigin = origin.offset(-maxHoriz, 0, -maxHoriz);
        processArea(world, scanOrigin, maxHoriz * 2, sy, maxHoriz * 2);
    }

    // ================================================================
    // Jigsaw 结构后处理
    // ================================================================
    public static void processJigsawStructure(ServerLevel world, BlockPos origin,
                                                int radius) {
        // Scans a cube of side 2*radius from origin-radius to origin+radius-1 on every axis. For
        // example, radius 16 gives 32 blocks per axis, 32768 positions in all.
        ScanResult result = processAreaWithResult(world, origin.offset(-radius, -radius, -radius), radius * 2,
            radius * 2, radius * 2);

        // 容器兜底: 若扫描到的箱子总数不足 5 个, 补充放置箱子+原版战利品
        int containerThreshold = 5;
        // Containers that were filled and those left as they were both count toward the five.
        // Example: 2 filled plus 1 existing gives 3, so need is 2. Fewer may actually be placed if
        // no spot is found.
        if (result.containersFilled + result.existingContainers < containerThreshold) {
            int need = containerThreshold - (result.containersFilled + result.existingContainers);
            int placed = placeCompensationChests(world, origin, radius, need);
            if (placed > 0) {
                WelvaLorMod.LOGGER.info("DNL 奖励箱补偿: 在结构范围内放置 {} 个原版箱子+战利品", placed);
            }
        }
    }

    /**
     * 在结构范围内随机位置放置箱子并填充战利品
     */
    private static int placeCompensationChests(ServerLevel world, BlockPos origin,
                                                 int radius, int count) {
        // Gives up after count*20 random candidates (40 for count 2) and returns how many chests
        // were really placed, which can be less than count.
        int placed = 0;
        int attempts = 0;
        int maxAttempts = count * 20;
        RandomSource random = world.getRandom();

        while (placed < count && attempts < maxAttempts) {
            attempts++;
            // x and z fall in origin-radius .. origin+radius-1. y falls in origin.y-radius/2 ..
            // origin.y+radius-1-radius/2, so for radius 16 the y offset is -8..7. These bounds
            // need a positive radius.
            int x = origin.getX() + random.nextInt(radius * 2) - radius;
            int y = origin.getY() + random.nextInt(radius) - radius / 2;
            int z = origin.getZ() + random.nextInt(radius * 2) - radius;
            BlockPos candidate = new BlockPos(x, y, z);

            // 找地面: 向下搜索直到找到可放置箱子的位置
            BlockPos placePos = findChestPosition(world, candidate);
            // No standable spot within ten blocks down from this candidate, so the attempt is used
            // up and another candidate is rolled.
            if (placePos == null) continue;

            // 放置箱子
            BlockState chestState = Blocks.CHEST.defaultBlockState();
            // Flag 2 sends the change to clients without neighbour updates. The count rises only
            // when setBlock reports a change, even if the new block entity turns out not to be a
            // container.
            if (world.setBlock(placePos, chestState, 2)) {
                BlockEntity be = world.getBlockEntity(placePos);
                if (be instanceof RandomizableContainer container) {
                    fillContainerWithLootAndBonus(world, placePos, container, randomLootTable());
                }
                placed++;
            }
        }
        return placed;
    }

    /**
     * 从候选位置向下查找箱子放置点 (最多 10 格)
     * 下方需为非空气且非液体源方块, 放置点本身及其上方需要是空气
     */
    private static BlockPos findChestPosition(ServerLevel world, BlockPos pos) {
        // Tries the candidate itself and then up to nine blocks below it, returning the highest
        // match. Below counts as support only if it is neither air nor a fluid source, so flowing
        // fluid still counts. The chest cell and the cell above it must both be air.
        for (int dy = 0; dy > -10; dy--) {
            BlockPos check = pos.above(dy);
            BlockState below = world.getBlockState(check.below());
            BlockState self = world.getBlockState(check);
            BlockState above = world.getBlockState(check.above());

            boolean goodSpot = !below.isAir()
                && !below.getFluidState().isSource()
                && self.isAir()
                && above.isAir();

            if (goodSpot) return check;
        }
        return null;
    }

    // ================================================================
    // 区域扫描与处理
    // ================================================================

    private static class ScanResult {
        /**
         * Per-kind counters filled during one scan; they drive the summary log and the jigsaw
         * chest shortfall.
         */
        int structBlocksReplaced;
        int containersFilled;
        /**
         * Loot-container blocks for which ensureContainerLoot returned 0: barrels that already
         * carry a vanilla table, or blocks whose entity is not a RandomizableContainer.
         */
        int existingContainers;
        int spawnersFixed;
        int entitiesRemoved;
        int cropsRestored;
        int attachmentsRemoved;
    }

    /**
     * Same scan with the counts discarded, for callers that need no shortfall check.
     */
    private static void processArea(ServerLevel world, BlockPos origin,
                                     int sx, int sy, int sz) {
        processAreaWithResult(world, origin, sx, sy, sz);
    }

    private static ScanResult processAreaWithResult(ServerLevel world, BlockPos origin,
                                     int sx, int sy, int sz) {
        ScanResult result = new ScanResult();

        // Visits each position once in x, y, z order. A structure block turned into a chest is not
        // seen again as a container, so it is filled only once.
        for (int x = 0; x < sx; x++) {
            for (int y = 0; y < sy; y++) {
                for (int z = 0; z < sz; z++) {
                    BlockPos pos = origin.offset(x, y, z);
                    BlockState state = world.getBlockState(pos);
                    Block block = state.getBlock();

                    if (block == Blocks.STRUCTURE_BLOCK) {
                        result.structBlocksReplaced += processStructureBlock(world, pos);
                    } else if (isLootContainer(block)) {
                        int filled = ensureContainerLoot(world, pos, block);
                        result.containersFilled += filled;
                        // A zero result is taken to mean the container already had usable loot,
                        // and it still counts toward the jigsaw minimum.
                        if (filled == 0) result.existingContainers++;
                    } else if (block == Blocks.SPAWNER) {
                        result.spawnersFixed += fixEmptySpawner(world, pos);
                    }
                }
            }
        }

        // These passes run after the block pass, so the support checks see structure blocks
        // already replaced or removed. Crops are planted last, into cells the earlier passes have
        // already settled.
        result.attachmentsRemoved = cleanupFloatingAttachments(world, origin, sx, sy, sz);
        result.entitiesRemoved = cleanupInvalidEntities(world, origin, sx, sy, sz);
        result.cropsRestored = restoreCrops(world, origin, sx, sy, sz);

        // Logs only when something changed. Containers left untouched are neither a trigger nor
        // logged.
        if (result.structBlocksReplaced > 0 || result.containersFilled > 0
                || result.spawnersFixed > 0 || result.entitiesRemoved > 0
                || result.cropsRestored > 0
            || result.attachmentsRemoved > 0) {
            WelvaLorMod.LOGGER.info(
                "结构后处理: 替换 {} 个结构方块, 填充 {} 个容器战利品, 修复 {} 个刷怪笼, 清理 {} 个悬空方块, 清理 {} 个无效实体, 恢复 {} 个农作物",
                result.structBlocksReplaced, result.containersFilled,
                result.spawnersFixed, result.attachmentsRemoved,
                result.entitiesRemoved, result.cropsRestored);
        }
        return result;
    }

    /**
     * 清理结构生成后可能残留的附着类方块, 如缺乏载体的地毯、悬空火把等。
     */
    private static int cleanupFloatingAttachments(ServerLevel world, BlockPos origin,
                                                   int sx, int sy, int sz) {
        int removed = 0;
        for (int x = 0; x < sx; x++) {
            for (int y = 0; y < sy; y++) {
                for (int z = 0; z < sz; z++) {
                    BlockPos pos = origin.offset(x, y, z);
                    BlockState state = world.getBlockState(pos);
                    // The cheap air check comes first; for other blocks, membership is decided by
                    // class name.
                    if (state.isAir() || !isAttachmentBlock(state)) continue;

                    try {
                        // 用 canSurvive 检查附着是否合法
                        if (!state.canSurvive(world, pos)) {
                            // Removed without the moving flag, since the block is simply deleted
                            // in place.
                            world.removeBlock(pos, false);
                            removed++;
                        }
                    } catch (Throwable ignored) {
                        // 检查出错时跳过该方块
                    }
                }
            }
        }
        return removed;
    }

    private static boolean isAttachmentBlock(BlockState state) {
        // Case-sensitive substring match on the block class's simple name, so WallTorchBlock
        // matches through "Torch". Any subclass whose name contains one of these words also
        // qualifies.
        String name = state.getBlock().getClass().getSimpleName();
        return name.contains("Torch")
            || name.contains("Lantern")
            || name.contains("Ladder")
            || name.contains("Button")
            || name.contains("Lever")
            || name.contains("Banner")
            || name.contains("Vine")
            || name.contains("Carpet")
            || name.contains("PressurePlate")
            || name.contains("Wire");
    }

    /**
     * 扫描区域内实体并清理无效实体。
     */
    private static int cleanupInvalidEntities(ServerLevel world, BlockPos origin,
                                               int sx, int sy, int sz) {
        // encapsulatingFullBlocks includes both corner blocks, so the box reaches one block past
        // the scanned area on each positive axis.
        AABB box = AABB.encapsulatingFullBlocks(origin, origin.offset(sx, sy, sz));
        List<Entity> entities = world.getEntitiesOfClass(Entity.class, box);
        int removed = 0;

        for (Entity entity : entities) {
            BlockPos entityPos = entity.blockPosition();
            // A hanging entity rests on the block behind it, the others on their own block.
            BlockState attachState = world.getBlockState(entity instanceof HangingEntity hanging
                ? entityPos.relative(hanging.getDirection().getOpposite()) : entityPos);

            // 悬挂实体落在空气中直接没有支撑, 认为无效
            if (attachState.isAir() && isBlockAttachedEntity(entity)) {
                // Discarded only when the support cell is air and the type name matches
                // isBlockAttachedEntity. Other entities on air are kept unless they fail the
                // height check.
                entity.discard();
                removed++;
                continue;
            }

            // 超出世界高度范围的实体也清理
            if (entityPos.getY() < world.getMinY() || entityPos.getY() > world.getMaxY()) {
                entity.discard();
                removed++;
            }
        }

        return removed;
    }

    private static boolean isBlockAttachedEntity(Entity entity) {
        // Substring test on the short type name, so a type such as glow_item_frame also matches
        // through "item_frame".
        String entityName = entity.getType().toShortString();
        return entityName.contains("item_frame")
            || entityName.contains("painting")
            || entityName.contains("leash_knot")
            || entityName.contains("marker");
    }

    // ================================================================
    // 结构方块处理
    // ================================================================

    /**
     * Structure Block DATA 模式 → CHEST + 随机 loot_table + 随机掉落物
     * SAVE/LOAD 模式 → 删除
     */
    private static int processStructureBlock(ServerLevel world, BlockPos pos) {
        // isDataMode starts true, so a block with no StructureBlockEntity, or whose getMode
        // throws, becomes a chest rather than being removed.
        BlockEntity be = world.getBlockEntity(pos);
        boolean isDataMode = true;

        if (be instanceof StructureBlockEntity sbe) {
            try {
                isDataMode = sbe.getMode() == StructureMode.DATA;
            } catch (Throwable ignored) {}
        }

        if (isDataMode) {
            // The block entity is fetched again after setBlock because the chest has its own new
            // block entity.
            world.setBlock(pos, Blocks.CHEST.defaultBlockState(), 2);
            BlockEntity chestBe = world.getBlockEntity(pos);
            if (chestBe instanceof RandomizableContainer container) {
                fillContainerWithLootAndBonus(world, pos, container, randomLootTable());
            }
        } else {
            world.removeBlock(pos, false);
        }
        // Both branches count as one handled structure block.
        return 1;
    }

    // ================================================================
    // 容器战利品填充
    // ================================================================

    /**
     * 确保容器 (箱子/木桶) 有原版战利品 loot_table
     * - 箱子: 保留原有 vanilla loot_table,
     *   或没有时随机从常见宝箱列表中选择
     * - 木桶: 仅使用木桶专属 loot_table; 已有 vanilla 桶战利品则不覆盖
     * @param world        ServerLevel
     * @param pos          容器坐标
     * @param block        容器方块类型
     * @return 1=已填充或赋予原版战利品, 0=已存在原版 (木桶) 或未处理
     */
    private static int ensureContainerLoot(ServerLevel world, BlockPos pos, Block block) {
        BlockEntity be = world.getBlockEntity(pos);

        if (be instanceof RandomizableContainer container) {
            ResourceKey<LootTable> existing = container.getLootTable();
            // Any table in the minecraft namespace counts as vanilla; a null table or one from
            // another namespace does not.
            boolean hasVanillaTable = existing != null
                && "minecraft".equals(existing.identifier().getNamespace());

            if (block == Blocks.BARREL) {
                // A barrel that already has a vanilla table keeps it and reports 0. Otherwise it
                // gets a deferred barrel table with a random seed, so its items appear later and
                // the ruby bonus never applies to it.
                if (hasVanillaTable) return 0;
                container.setLootTable(randomBarrelLootTable(), ThreadLocalRandom.current().nextLong());
                be.setChanged();
                return 1;
            }

            // Chests are always filled right away. They keep an existing vanilla table, while a
            // missing or non-vanilla one is replaced by a random common table.
            ResourceKey<LootTable> table = hasVanillaTable ? existing : randomLootTable();
            fillContainerWithLootAndBonus(world, pos, container, table);
            return 1;
        }
        return 0;
    }

    /**
     * Chest, trapped chest, barrel and the eight copper chest variants (four plain, four waxed)
     * qualify.
     */
    private static boolean isLootContainer(Block block) {
        return block == Blocks.CHEST || block == Blocks.TRAPPED_CHEST
            || block == Blocks.BARREL
            || block == Blocks.COPPER_CHEST
            || block == Blocks.EXPOSED_COPPER_CHEST
            || block == Blocks.WEATHERED_COPPER_CHEST
            || block == Blocks.OXIDIZED_COPPER_CHEST
            || block == Blocks.WAXED_COPPER_CHEST
            || block == Blocks.WAXED_EXPOSED_COPPER_CHEST
            || block == Blocks.WAXED_WEATHERED_COPPER_CHEST
            || block == Blocks.WAXED_OXIDIZED_COPPER_CHEST;
    }

    private static int fixEmptySpawner(ServerLevel world, BlockPos pos) {
        BlockEntity be = world.getBlockEntity(pos);
        if (be instanceof SpawnerBlockEntity spawnerBlock) {
            try {
                CompoundTag tag = spawnerBlock.saveWithFullMetadata(world.registryAccess());
                CompoundTag spawnDataTag = tag.getCompoundOrEmpty("SpawnData");
                CompoundTag entity = spawnDataTag.getCompoundOrEmpty("entity");
                // A missing SpawnData, entity or id falls back to "minecraft:pig", so a spawner
                // with no entity and a pig spawner are both treated as empty.
                String entityId = entity.getStringOr("id", "minecraft:pig");

                boolean isEmpty = "minecraft:pig".equals(entityId);
                if (isEmpty) {
                    RandomSource random = world.getRandom();
                    EntityType<?> type = randomHostileMob(random);
                    // Sets the new type through the spawner logic with the level's random and the
                    // spawner position, then marks the entity dirty. Any exception leaves the
                    // spawner unchanged and returns 0.
                    spawnerBlock.getSpawner().setEntityId(type, world, random, pos);
                    spawnerBlock.setChanged();
                    return 1;
                }
            } catch (Throwable ignored) {}
        }
        return 0;
    }

    private static EntityType<?> randomHostileMob(RandomSource random) {
        EntityType<?>[] mobs = {
            EntityType.ZOMBIE, EntityType.SKELETON, EntityType.SPIDER,
            EntityType.CAVE_SPIDER, EntityType.CREEPER
        };
        // Uniform choice, so each of the five types has a 1/5 chance.
        return mobs[random.nextInt(mobs.length)];
    }

    private static int restoreCrops(ServerLevel world, BlockPos origin,
                                     int sx, int sy, int sz) {
        int restored = 0;
        RandomSource random = world.getRandom();

        for (int x = 0; x < sx; x++) {
            for (int y = 0; y < sy; y++) {
                for (int z = 0; z < sz; z++) {
                    BlockPos pos = origin.offset(x, y, z);
                    BlockState state = world.getBlockState(pos);

                    if (state.getBlock() == Blocks.FARMLAND) {
                        // Moisture runs 0..7, so anything below is raised to fully wet. This does
                        // not count toward restored.
                        if (state.getValue(BlockStateProperties.MOISTURE) < 7) {
                            world.setBlock(pos, state.setValue(BlockStateProperties.MOISTURE, 7), 2);
                        }
                        BlockPos above = pos.above();
                        // Only air above the farmland gets a crop; an existing crop or other block
                        // is left alone.
                        if (world.getBlockState(above).isAir()) {
                            world.setBlock(above, randomCropState(random), 2);
                            restored++;
                        }
                    }
                }
            }
        }
        return restored;
    }

    private static BlockState randomCropState(RandomSource random) {
        // type 3 (1 in 4) gives beetroots with age 0..3. Otherwise type 0, 1 or 2 picks wheat,
        // carrots or potatoes with age 0..7. Example: type 1 and age 5 give carrots at age 5.
        int type = random.nextInt(4);
        if (type == 3) {
            return Blocks.BEETROOTS.defaultBlockState()
                .setValue(BeetrootBlock.AGE, random.nextInt(4));
        }
        int age = random.nextInt(8);
        Block cropBlock = switch (type) {
            case 0 -> Blocks.WHEAT;
            case 1 -> Blocks.CARROTS;
            default -> Blocks.POTATOES;
        };
        return cropBlock.defaultBlockState().setValue(CropBlock.AGE, age);
    }

    // ================================================================
    // 随机掉落物表选择
    // ================================================================

    private static ResourceKey<LootTable> randomLootTable() {
        // Uniform over the 55 common entries, so each table has a 1/55 chance.
        return COMMON_LOOT_TABLES.get(ThreadLocalRandom.current().nextInt(COMMON_LOOT_TABLES.size()));
    }

    private static ResourceKey<LootTable> randomBarrelLootTable() {
        // Uniform over the 12 barrel entries.
        return BARREL_LOOT_TABLES.get(ThreadLocalRandom.current().nextInt(BARREL_LOOT_TABLES.size()));
    }

    /**
     * 立即填充容器战利品 + 随机红宝石装备加成
     * 用 LootTable.fill 立即生成物品
     * @param world          ServerLevel
     * @param pos            容器坐标
     * @param container      容器 BlockEntity
     * @param lootTableKey   掉落物表 key
     */
    private static void fillContainerWithLootAndBonus(ServerLevel world, BlockPos pos,
            RandomizableContainer container, ResourceKey<LootTable> lootTableKey) {
        try {
            LootTable lootTable = world.getServer()
                .reloadableRegistries().getLootTable(lootTableKey);
            // The chest parameter set is built with only the container's centre as origin.
            LootParams params = new LootParams.Builder(world)
                .withParameter(LootContextParams.ORIGIN, Vec3.atCenterOf(pos))
                .create(LootContextParamSets.CHEST);
            long seed = ThreadLocalRandom.current().nextLong();
            lootTable.fill(container, params, seed);
            // Clearing the table after filling stops the container from rolling loot a second time
            // when it is later opened.
            container.setLootTable(null);

            // 7% 概率额外获得随机红宝石装备
            if (ThreadLocalRandom.current().nextFloat() < RUBY_ARMOR_BONUS_RATE) {
                // One of four ruby pieces, each equally likely, so any given piece appears with
                // about 0.07/4 = 1.75% per fill.
                ItemStack armor = new ItemStack(RUBY_ARMOR_ITEMS[
                    ThreadLocalRandom.current().nextInt(RUBY_ARMOR_ITEMS.length)]);
                // The piece goes into the first empty slot; if no slot is empty, no bonus is
                // added.
                for (int i = 0; i < container.getContainerSize(); i++) {
                    if (container.getItem(i).isEmpty()) {
                        container.setItem(i, armor);
                        break;
                    }
                }
            }

            // Marking the block entity dirty makes the new contents save with the chunk.
            if (container instanceof BlockEntity be) {
                be.setChanged();
            }
        } catch (Throwable e) {
            // 立即填充失败时设置 loot_table, 回退延迟生成
            WelvaLorMod.LOGGER.warn("容器战利品立即生成失败，回退延迟生成: {} - {}", pos, e.getMessage());
            // The fallback stores the table with a fresh seed so the loot generates later; no ruby
            // bonus is added on this path.
            container.setLootTable(lootTableKey, ThreadLocalRandom.current().nextLong());
            if (container instanceof BlockEntity be) {
                be.setChanged();
            }
        }
    }

}
