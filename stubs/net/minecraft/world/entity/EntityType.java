// Stand-in for the game: written from this project's callers.
package net.minecraft.world.entity;

/**
 * Only eight types exist here; the game registers many more.
 */
public final class EntityType<T extends Entity> {
    public static final EntityType<Entity> ZOMBIE = new EntityType<>("zombie");
    public static final EntityType<Entity> SKELETON = new EntityType<>("skeleton");
    public static final EntityType<Entity> SPIDER = new EntityType<>("spider");
    public static final EntityType<Entity> CAVE_SPIDER = new EntityType<>("cave_spider");
    public static final EntityType<Entity> CREEPER = new EntityType<>("creeper");
    public static final EntityType<Entity> PIG = new EntityType<>("pig");
    public static final EntityType<Entity> ITEM_FRAME = new EntityType<>("item_frame");
    public static final EntityType<Entity> PAINTING = new EntityType<>("painting");

    private final String path;

    private EntityType(String path) {
        this.path = path;
    }

    /** The id without its namespace, e.g. item_frame. */
    public String toShortString() {
        return path;
    }

    @Override
    public String toString() {
        return "minecraft:" + path;
    }
}
