// Stand-in for the game: written from this project's callers.
package net.minecraft.world.level.block.entity;

public class BlockEntity {
    /** The stand-in level saves nothing, so there is nothing to mark. */
    public void setChanged() {
    }
}
