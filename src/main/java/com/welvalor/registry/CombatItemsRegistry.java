/*
 * Creates four ruby armour items when the class loads and adds them to the item registry only when
 * register is called. item builds a key welvalor:<name>, creates the item with that id and records
 * the pair in ITEMS. register then walks ITEMS in insertion order, which follows the field order
 * from helmet to boots.
 */
package com.welvalor.registry;

import com.welvalor.WelvaLorMod;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.Item;

/**
 * 战斗物品: 红宝石装备。
 */
public final class CombatItemsRegistry {

    /**
     * Must stay above the RUBY_ fields: static initialisers run in text order, and item() would
     * otherwise put into a map that is still null.
     */
    private static final Map<ResourceKey<Item>, Item> ITEMS = new LinkedHashMap<>();

    public static final Item RUBY_HELMET = item("ruby_helmet");
    public static final Item RUBY_CHESTPLATE = item("ruby_chestplate");
    public static final Item RUBY_LEGGINGS = item("ruby_leggings");
    public static final Item RUBY_BOOTS = item("ruby_boots");

    private CombatItemsRegistry() {}

    /** 在物品注册表中注册全部战斗物品 */
    public static void register() {
        ITEMS.forEach((key, item) -> Registry.register(BuiltInRegistries.ITEM, key, item));
    }

    private static Item item(String name) {
        ResourceKey<Item> key = ResourceKey.create(Registries.ITEM, Identifier.parse(WelvaLorMod.MOD_ID + ":" + name));
        Item item = new Item(new Item.Properties().setId(key));
        ITEMS.put(key, item);
        return item;
    }
}
