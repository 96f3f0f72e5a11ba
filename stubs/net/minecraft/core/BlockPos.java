// Stand-in for the game: written from this project's callers.
package net.minecraft.core;

public class BlockPos extends Vec3i {
    public BlockPos(int x, int y, int z) {
        super(x, y, z);
    }

    public BlockPos offset(int dx, int dy, int dz) {
        return new BlockPos(getX() + dx, getY() + dy, getZ() + dz);
    }

    public BlockPos above(int n) {
        return offset(0, n, 0);
    }

    public BlockPos above() {
        return above(1);
    }

    public BlockPos relative(Direction direction) {
        return offset(direction.stepX, direction.stepY, direction.stepZ);
    }

    public BlockPos below() {
        return above(-1);
    }
}
