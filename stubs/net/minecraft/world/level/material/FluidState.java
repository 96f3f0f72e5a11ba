// Stand-in for the game: written from this project's callers.
package net.minecraft.world.level.material;

public record FluidState(boolean isSource) {
}
