package com.welvalor.registry;

import com.welvalor.WelvaLorMod;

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

    public static final Item RUBY_HELMET = new Item(new Item.Properties().setId(key("ruby_helmet")));
    public static final Item RUBY_CHESTPLATE = new Item(new Item.Properties().setId(key("ruby_chestplate")));
    public static final Item RUBY_LEGGINGS = new Item(new Item.Properties().setId(key("ruby_leggings")));
    public static final Item RUBY_BOOTS = new Item(new Item.Properties().setId(key("ruby_boots")));

    private CombatItemsRegistry() {}

    /** 在物品注册表中注册全部战斗物品 */
    public static void register() {
        Registry.register(BuiltInRegistries.ITEM, key("ruby_helmet"), RUBY_HELMET);
        Registry.register(BuiltInRegistries.ITEM, key("ruby_chestplate"), RUBY_CHESTPLATE);
        Registry.register(BuiltInRegistries.ITEM, key("ruby_leggings"), RUBY_LEGGINGS);
        Registry.register(BuiltInRegistries.ITEM, key("ruby_boots"), RUBY_BOOTS);
    }

    private static ResourceKey<Item> key(String name) {
        return ResourceKey.create(Registries.ITEM, Identifier.parse(WelvaLorMod.MOD_ID + ":" + name));
    }
}
