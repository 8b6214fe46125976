/*
 * Unit checks of HomeData alone. A filled object's save tag must load back to the same tag text,
 * and absent or out-of-range tag values load to fixed sentinels and bounds. The room,
 * recent-event, major-scare and ward bookkeeping must follow the counts asserted here.
 */
package com.calrifen.someoneshome.haunting;

import static org.junit.jupiter.api.Assertions.*;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import org.junit.jupiter.api.Test;

class HomeDataTest {
    @Test
    void saveAndLoadRoundTripWithClampsAndSentinels() {
        HomeData data = new HomeData();
        data.setHome(new ResourceLocation("minecraft", "overworld"), new BlockPos(4, 64, -2));
        data.setHauntingLevel(4);
        data.setHauntPressure(63);
        data.activateWard(4, 3);
        data.setWardCracked(true);
        data.setActiveChain("door", 2, 500L);
        data.addLightMemory(-30);
        data.rememberStorage(new BlockPos(-4, 64, -4));
        data.recordMajorScare(3);
        data.setLastEvent("knock", 99L);
        // The round trip is compared on the tag's string form, so every saved key and value must
        // load back unchanged.
        CompoundTag tag = data.save();
        assertEquals(tag.toString(), HomeData.load(tag).save().toString());
        assertEquals(new BlockPos(-4, 64, -4), HomeData.load(tag).getFavoriteStorage());

        // An empty save is the baseline: both day fields load as Long.MIN_VALUE rather than 0, and
        // home and favourite room stay unset.
        HomeData fresh = HomeData.load(new HomeData().save());
        assertEquals(Long.MIN_VALUE, fresh.getLastSleepDay());
        assertEquals(Long.MIN_VALUE, fresh.getLastWardDecayDay());
        assertFalse(fresh.hasHome());
        assertNull(fresh.getFavoriteRoom());

        // The saved tag is then changed: the m_128405_ calls put values out of range and the
        // m_128473_ calls target HomeZ, FavoriteStorageY and LastWardDecayDay. Loading must give
        // pressure 250 as 100, door memory -9 as 0, light -400 as -100 and step -3 as 0. It must
        // also drop the home and the favourite storage and restore the sentinel decay day.
        tag.m_128405_("HauntPressure", 250);
        tag.m_128405_("DoorMemory", -9);
        tag.m_128405_("LightMemory", -400);
        tag.m_128405_("ActiveChainStep", -3);
        tag.m_128473_("HomeZ");
        tag.m_128473_("FavoriteStorageY");
        tag.m_128473_("LastWardDecayDay");
        HomeData odd = HomeData.load(tag);
        assertEquals(100, odd.getHauntPressure());
        assertEquals(0, odd.getDoorMemory());
        assertEquals(-100, odd.getLightMemory());
        assertEquals(0, odd.getActiveChainStep());
        assertFalse(odd.hasHome());
        assertNull(odd.getFavoriteStorage());
        assertEquals(Long.MIN_VALUE, odd.getLastWardDecayDay());
    }

    @Test
    void aRoomBecomesFavouriteOnlyWhenItsTimeIsStrictlyLonger() {
        HomeData data = new HomeData();
        BlockPos a = new BlockPos(0, 64, 0);
        BlockPos b = new BlockPos(8, 64, 0);
        // Five observations each give a tie, and a tie keeps the room that reached the lead first.
        for (int i = 0; i < 5; i++) data.observeRoom(a);
        for (int i = 0; i < 5; i++) data.observeRoom(b);
        assertEquals(a, data.getFavoriteRoom()); // a tie keeps the old favourite
        assertEquals(10, data.getRoomMemory());
        // A sixth observation of b breaks the tie: at 20 ticks per observation, b has 6 * 20 =
        // 120. The null observation adds no room but still raises room memory, 12 for 12 calls.
        data.observeRoom(b);
        data.observeRoom(null);
        assertEquals(b, data.getFavoriteRoom());
        assertEquals(120, data.getFavoriteRoomTicks());
        assertEquals(12, data.getRoomMemory());
    }

    @Test
    void recentEventsKeepTheNewestTenAndWardsAndScaresCountPerDay() {
        HomeData data = new HomeData();
        // Twelve ids go in, then an empty id; only the ten newest are kept, newest first, and the
        // empty id is not added.
        for (int i = 1; i <= 12; i++) data.setLastEvent("e" + i, i);
        data.setLastEvent("", 0L);
        assertEquals("e12,e11,e10,e9,e8,e7,e6,e5,e4,e3", String.join(",", data.getRecentEvents()));

        // Major scares are counted per day: two on day 5, none on day 6 until one is recorded
        // there.
        data.recordMajorScare(5);
        data.recordMajorScare(5);
        assertEquals(2, data.getMajorScaresToday(5));
        assertEquals(0, data.getMajorScaresToday(6));
        data.recordMajorScare(6);
        assertEquals(1, data.getMajorScaresToday(6));

        // activateWard(0, 2) leaves one night; with no nights left, setWardCracked(true) must
        // leave the ward uncracked.
        data.activateWard(0, 2);
        assertEquals(1, data.getWardNightsRemaining());
        data.setWardCracked(true);
        data.setWardNightsRemaining(0);
        data.setWardCracked(true);
        assertFalse(data.isWardCracked());
    }
}
