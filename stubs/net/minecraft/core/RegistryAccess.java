// Stand-in for the game: written from this project's callers.
package net.minecraft.core;

/** What a level hands to saving code; the stand-in needs nothing from it. */
public interface RegistryAccess {
}
