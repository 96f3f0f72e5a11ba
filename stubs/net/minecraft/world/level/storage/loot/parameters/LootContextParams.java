// Stand-in for the game: written from this project's callers.
package net.minecraft.world.level.storage.loot.parameters;

public final class LootContextParams {
    public static final String ORIGIN = "origin";

    private LootContextParams() {}
}
