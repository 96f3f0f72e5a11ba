// Stand-in for the game: written from this project's callers.
package net.minecraft.resources;

import net.minecraft.core.Registry;

/** The id of a value together with the id of the registry that holds it. */
public record ResourceKey<T>(Identifier registry, Identifier identifier) {
    public static <T> ResourceKey<T> create(ResourceKey<? extends Registry<T>> registry, Identifier identifier) {
        return new ResourceKey<>(registry.identifier(), identifier);
    }

    @Override
    public String toString() {
        return identifier.toString();
    }
}
