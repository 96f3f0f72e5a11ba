// Stand-in for the game: written from this project's callers.
package net.minecraft.util;

public interface RandomSource {
    int nextInt(int bound);
}
