// Stand-in for the game: written from this project's callers.
package net.minecraft.world.item;

import net.minecraft.resources.ResourceKey;

public class Item {
    private final ResourceKey<Item> id;

    public Item(Properties properties) {
        this.id = properties.id;
    }

    @Override
    public String toString() {
        return id.toString();
    }

    /**
     * Holds only an id, unlike the game's Properties, which also set stack size and more.
     */
    public static class Properties {
        private ResourceKey<Item> id;

        public Properties setId(ResourceKey<Item> id) {
            this.id = id;
            return this;
        }
    }
}
