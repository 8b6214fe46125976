/*
 * Enumerates every haunting event the mod can stage, each tied to a lowercase string id. byId
 * turns an id back into its constant without regard to case, and ids lists all ids in declaration
 * order. HauntTuning uses these same ids as the keys of its event weights.
 */
package com.calrifen.someoneshome.haunting;

import java.util.Arrays;
import java.util.Locale;
import java.util.Optional;

public enum HauntEventType {
	KNOCK("knock"),
	FOOTSTEPS("footsteps"),
	WINDOW_TAP("window_tap"),
	CHEST_CREAK("chest_creak"),
	MINING_UNDER_BED("mining_under_bed"),
	TORCH_FLICKER("torch_flicker"),
	CREEPY_SIGN("creepy_sign"),
	BASE_DISTURBANCE("base_disturbance"),
	SHADOW_SIGHTING("shadow_sighting"),
	BREATHING_BEHIND("breathing_behind"),
	LIGHT_WAVE("light_wave"),
	BED_FOOTSTEP_CIRCLE("bed_footstep_circle"),
	DOOR_HANDLE_RATTLE("door_handle_rattle"),
	CEILING_CRAWL("ceiling_crawl"),
	WALL_SCRATCH_MARKS("wall_scratch_marks"),
	FAKE_BLOCK_BREAK("fake_block_break"),
	WHISPERED_NAME("whispered_name"),
	FAKE_CREEPER_HISS("fake_creeper_hiss"),
	BREATHING_WINDOW_FOG("breathing_window_fog"),
	PAINTING_TILT("painting_tilt"),
	ITEM_FRAME_TURN("item_frame_turn"),
	BELL_TOLL("bell_toll"),
	CLOCK_STOPS("clock_stops"),
	REDSTONE_PULSE("redstone_pulse"),
	TREE_PEEK("tree_peek"),
	ROOF_STANDING("roof_standing"),
	UNDER_BED_CHECK("under_bed_check"),
	MIRROR_STARE("mirror_stare"),
	FAKE_DESPAWN("fake_despawn"),
	DOOR_LISTENING("door_listening"),
	CHEST_RENAMED("chest_renamed"),
	SIGN_MESSAGE_CHANGE("sign_message_change"),
	DOOR_LEFT_OPEN("door_left_open"),
	TRAPDOOR_TAPPING("trapdoor_tapping"),
	MINE_TUNNEL_LURE("mine_tunnel_lure"),
	HOME_COLD_ZONE("home_cold_zone"),
	PET_SCARE("pet_scare"),
	CHAT_HALLUCINATION("chat_hallucination"),
	INVENTORY_BLINK("inventory_blink"),
	WINDOW_HANDPRINT("window_handprint"),
	BEDROOM_BLACKOUT("bedroom_blackout"),
	DOORWAY_STARE("doorway_stare"),
	TURN_AROUND("turn_around"),
	LOCKED_IN("locked_in"),
	SLEEP_PARALYSIS("sleep_paralysis"),
	EYES_IN_DARK("eyes_in_dark"),
	THE_HOUSE_LEARNS("the_house_learns"),
	FALSE_CAVE_SOUND("false_cave_sound"),
	ROVING_OUTSIDE_FOOTSTEPS("roving_outside_footsteps"),
	COLD_BREATH("cold_breath"),
	CEILING_SETTLE("ceiling_settle"),
	ROOF_RAIN_STEPS("roof_rain_steps"),
	INTERRUPTED_CRAFT("interrupted_craft"),
	LORE_NOTE("lore_note"),
	CHEST_GIFT("chest_gift"),
	FAKE_FRIEND_DEATH("fake_friend_death"),
	COMPASS_DRIFT("compass_drift");

	/**
	 * This is the key HauntTuning looks up in event_weights.json, so renaming an id makes any
	 * weight stored under the old id fall back to 1.0.
	 */
	private final String id;

	HauntEventType(String id) {
		this.id = id;
	}

	public String id() {
		return id;
	}

	/**
	 * Lowercases the input with Locale.ROOT so that "KNOCK" and "Knock" both resolve to KNOCK
	 * whatever the default locale is, then scans values() in declaration order. An unknown id
	 * gives an empty Optional, and a null id throws NullPointerException at toLowerCase.
	 */
	public static Optional<HauntEventType> byId(String id) {
		String normalized = id.toLowerCase(Locale.ROOT);
		return Arrays.stream(values()).filter(type -> type.id.equals(normalized)).findFirst();
	}

	/**
	 * Builds a new array on every call, so a caller can change it without affecting later calls.
	 */
	public static String[] ids() {
		return Arrays.stream(values()).map(HauntEventType::id).toArray(String[]::new);
	}
}
