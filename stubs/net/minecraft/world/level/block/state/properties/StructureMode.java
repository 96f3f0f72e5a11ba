// Stand-in for the game: written from this project's callers.
package net.minecraft.world.level.block.state.properties;

public enum StructureMode {
    SAVE, LOAD, DATA
}
