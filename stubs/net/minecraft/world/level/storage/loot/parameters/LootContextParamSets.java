// Stand-in for the game: written from this project's callers.
package net.minecraft.world.level.storage.loot.parameters;

public final class LootContextParamSets {
    public static final String CHEST = "chest";

    private LootContextParamSets() {}
}
