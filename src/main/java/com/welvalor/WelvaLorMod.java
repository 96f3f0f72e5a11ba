/*
 * Fabric entry point whose start-up only registers the combat items; MOD_ID is also the logger
 * name and the namespace of every item id, as in welvalor:ruby_helmet.
 */
package com.welvalor;

import com.welvalor.registry.CombatItemsRegistry;

import net.fabricmc.api.ModInitializer;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 模组入口: Fabric 启动时注册物品。
 */
public class WelvaLorMod implements ModInitializer {
    public static final String MOD_ID = "welvalor";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    @Override
    public void onInitialize() {
        CombatItemsRegistry.register();
    }
}
