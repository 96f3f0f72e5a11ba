// Stand-in for the game: written from this project's callers.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/** A world held in memory: air wherever nothing was set, build height -64 to 319. */
public class ServerLevel {
    private final MinecraftServer server;
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();
    private final List<Entity> entities = new ArrayList<>();
    private final RandomSource random = new Random()::nextInt;
    private final RegistryAccess registryAccess = new RegistryAccess() {};

    /** server may be null: such a level reaches no loot tables. */
    public ServerLevel(MinecraftServer server) {
        this.server = server;
    }

    public MinecraftServer getServer() {
        return server;
    }

    public BlockState getBlockState(BlockPos pos) {
        return blocks.getOrDefault(pos, Blocks.AIR.defaultBlockState());
    }

    public BlockEntity getBlockEntity(BlockPos pos) {
        return blockEntities.get(pos);
    }

    /** Returns false when the state is already there. A new block brings its own block entity. */
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        BlockState old = getBlockState(pos);
        if (old.equals(state)) return false;
        blocks.put(pos, state);
        if (old.getBlock() != state.getBlock()) {
            BlockEntity be = state.getBlock().newBlockEntity();
            if (be == null) blockEntities.remove(pos);
            else blockEntities.put(pos, be);
        }
        return true;
    }

    public boolean removeBlock(BlockPos pos, boolean isMoving) {
        return setBlock(pos, Blocks.AIR.defaultBlockState(), 3);
    }

    public void addFreshEntity(Entity entity) {
        entities.add(entity);
    }

    /** The entities of that class, not discarded, whose block position lies in the box. */
    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box) {
        entities.removeIf(Entity::isRemoved);
        return entities.stream().filter(type::isInstance)
            .filter(e -> box.contains(Vec3.atCenterOf(e.blockPosition()))).map(type::cast).toList();
    }

    public RandomSource getRandom() {
        return random;
    }

    public RegistryAccess registryAccess() {
        return registryAccess;
    }

    public int getMinY() {
        return -64;
    }

    public int getMaxY() {
        return 319;
    }
}
