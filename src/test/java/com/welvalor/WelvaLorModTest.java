/*
 * Checks that onInitialize puts each of the four ruby armour items in the item registry under its
 * welvalor id, as the very instances held in CombatItemsRegistry's fields, not merely equal ones.
 */
package com.welvalor;

import static org.junit.jupiter.api.Assertions.assertSame;

import com.welvalor.registry.CombatItemsRegistry;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import org.junit.jupiter.api.Test;

class WelvaLorModTest {

    @Test
    void startRegistersTheRubyArmour() {
        // The items exist as soon as the class loads, but only this call adds them to the
        // registry; without it getValue finds nothing.
        new WelvaLorMod().onInitialize();

        assertSame(CombatItemsRegistry.RUBY_HELMET, BuiltInRegistries.ITEM.getValue(Identifier.parse("welvalor:ruby_helmet")));
        assertSame(CombatItemsRegistry.RUBY_CHESTPLATE, BuiltInRegistries.ITEM.getValue(Identifier.parse("welvalor:ruby_chestplate")));
        assertSame(CombatItemsRegistry.RUBY_LEGGINGS, BuiltInRegistries.ITEM.getValue(Identifier.parse("welvalor:ruby_leggings")));
        assertSame(CombatItemsRegistry.RUBY_BOOTS, BuiltInRegistries.ITEM.getValue(Identifier.parse("welvalor:ruby_boots")));
    }
}
