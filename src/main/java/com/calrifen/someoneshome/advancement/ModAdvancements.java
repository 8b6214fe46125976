/*
 * Grants this mod's advancements to a server player by id. Each award also grants the root
 * advancement, and it completes only the criterion named trigger; an id that has no loaded
 * advancement is ignored.
 */
package com.calrifen.someoneshome.advancement;

import com.calrifen.someoneshome.SomeonesHome;

import net.minecraft.advancements.Advancement;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;

public final class ModAdvancements {
    public static final String ROOT = "root";
    public static final String HOME_SET = "home_set";
    public static final String DOOR_LOCKED = "door_locked";
    public static final String FIRST_HAUNT = "first_haunt";
    public static final String TORCH_FLICKER = "torch_flicker";
    public static final String WINDOW_TAP = "window_tap";
    public static final String CREEPY_SIGN = "creepy_sign";
    public static final String MINING_UNDER_BED = "mining_under_bed";
    public static final String HOUSEGUEST = "houseguest";
    public static final String DOOR_UNLOCKED = "door_unlocked";
    public static final String SQUEEZE_ATTACK = "squeeze_attack";
    public static final String BASE_DISTURBED = "base_disturbed";
    public static final String SALT_LINE = "salt_line";
    public static final String HOUSE_WARD = "house_ward";
    public static final String HOME_SEALED = "home_sealed";

    private ModAdvancements() {
    }

    /**
     * The root is granted first through a single recursive call, which stops at once because ROOT
     * equals ROOT; this keeps every child advancement from being granted without its root.
     */
    public static void award(ServerPlayer player, String id) {
        if (!ROOT.equals(id)) {
            award(player, ROOT);
        }
        Advancement advancement = player.f_8924_.m_129889_()
            .m_136041_(new ResourceLocation(SomeonesHome.MODID, id));
        // A null lookup means no advancement with that id is loaded, and the call does nothing.
        if (advancement != null) {
            player.m_8960_().m_135988_(advancement, "trigger");
        }
    }
}
