/*
 * Holds a plain size record; callers set its three fields directly, and any left unset stay 0.
 */
package com.welvalor.structure;

/**
 * MC 结构加载器: 结构数据的尺寸。
 */
public final class McStructureLoader {

    private McStructureLoader() {}

    public static class McStructureData {
        public int sizeX;
        public int sizeY;
        public int sizeZ;
    }
}
