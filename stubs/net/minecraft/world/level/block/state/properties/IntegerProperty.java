// Stand-in for the game: written from this project's callers.
package net.minecraft.world.level.block.state.properties;

public record IntegerProperty(String name, int min, int max) {
    @Override
    public String toString() {
        return name;
    }
}
