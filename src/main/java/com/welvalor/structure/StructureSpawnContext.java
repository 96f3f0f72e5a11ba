/*
 * Holds a per-thread forced spawn Y: getForcedY returns null until setForcedY runs on that thread,
 * and clear removes it.
 */
package com.welvalor.structure;

/**
 * 结构生成上下文: 按线程保存强制使用的生成 Y 高度。
 */
public class StructureSpawnContext {
    private static final ThreadLocal<Integer> FORCED_Y = new ThreadLocal<>();

    public static void setForcedY(int y) {
        FORCED_Y.set(y);
    }

    public static Integer getForcedY() {
        return FORCED_Y.get();
    }

    public static void clear() {
        FORCED_Y.remove();
    }
}
