// Stand-in for the game: written from this project's callers.
package net.minecraft.resources;

/** A namespaced id such as minecraft:chests/simple_dungeon. */
public record Identifier(String namespace, String path) {
    public static Identifier parse(String id) {
        int colon = id.indexOf(':');
        return new Identifier(id.substring(0, colon), id.substring(colon + 1));
    }

    public String getNamespace() {
        return namespace;
    }

    @Override
    public String toString() {
        return namespace + ":" + path;
    }
}
