// Stand-in for the game: written from this project's callers.
package net.minecraft.world.level.block.entity;

import net.minecraft.world.level.block.state.properties.StructureMode;

public class StructureBlockEntity extends BlockEntity {
    private StructureMode mode = StructureMode.DATA;

    public StructureMode getMode() {
        return mode;
    }

    public void setMode(StructureMode mode) {
        this.mode = mode;
    }
}
