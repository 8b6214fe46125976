/*
 * Starts a fresh game and checks that the mod's blocks, items, entity type and sounds are in the
 * Forge registries, that its network channel and config are in place, and that the houseguest has
 * a renderer. All of this is one test, so the first failing assertion hides every check after it.
 */
package com.calrifen.someoneshome;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.calrifen.someoneshome.config.SomeonesHomeConfig;
import com.calrifen.someoneshome.network.ModNetwork;
import com.calrifen.someoneshome.registry.ModEntities;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.Test;
import standin.Game;

class ModLoadTest {
    /**
     * Every lookup below uses the mod's namespace, so a vanilla entry with the same path can't
     * satisfy it.
     */
    private static ResourceLocation id(String path) {
        return new ResourceLocation(SomeonesHome.MODID, path);
    }

    @Test
    void gameLoadsTheModWithItsRegistriesChannelAndConfig() {
        Game game = TestGame.fresh();
        for (String block : new String[] {"unlit_torch", "unlit_wall_torch", "salt_line"}) {
            assertTrue(ForgeRegistries.BLOCKS.containsKey(id(block)), block);
        }
        for (String item : new String[] {"houseguest_spawn_egg", "salt_line", "house_ward"}) {
            assertTrue(ForgeRegistries.ITEMS.containsKey(id(item)), item);
        }
        assertEquals(ModEntities.HOUSEGUEST.get(), ForgeRegistries.ENTITY_TYPES.getValue(id("houseguest")));
        // Only sound events whose key namespace is the mod's own are counted, so vanilla sounds
        // never change the expected 22; adding or removing a mod sound means updating this number.
        assertEquals(22, ForgeRegistries.SOUND_EVENTS.getValues().stream()
            .filter(sound -> ForgeRegistries.SOUND_EVENTS.getKey(sound).getNamespace().equals(SomeonesHome.MODID)).count());
        var channel = NetworkRegistry.channels().get(id("main"));
        assertEquals(ModNetwork.CHANNEL, channel);
        // The channel carries exactly two registered messages; registering another packet means
        // changing this count.
        assertEquals(2, channel.getMessageIds().size());
        assertTrue(channel.acceptsVersion("1"));
        assertTrue(SomeonesHomeConfig.SPEC.isLoaded());
        assertNotNull(game.rendererFor(ModEntities.HOUSEGUEST.get()));
    }
}
