/*
 * Holds the tunable randomness for hauntings: per-event weight multipliers and two pools of lore
 * notes, one for low pressure and one for high. Both are read once from JSON classpath resources
 * during class initialization. pickEvent then makes a weighted draw using those multipliers, and
 * randomLore draws a note from the pool that matches the pressure level. A missing, malformed or
 * empty resource never throws; it falls back to weight 1.0 for every event and to the built-in
 * note lists.
 */
package com.calrifen.someoneshome.haunting;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.calrifen.someoneshome.SomeonesHome;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import net.minecraft.util.RandomSource;

public final class HauntTuning {
	/**
	 * The leading '/' makes getResourceAsStream resolve these paths from the classpath root rather
	 * than from SomeonesHome's package.
	 */
	private static final String EVENT_WEIGHTS = "/data/someoneshome/haunt_tuning/event_weights.json";
	private static final String LORE_NOTES = "/data/someoneshome/lore/notes.json";
	/**
	 * Fallback notes used when notes.json is absent or has no usable low_pressure list. Both
	 * default lists must stay declared above LORE_POOL, because static fields initialize in
	 * textual order and loadLorePool reads them.
	 */
	private static final List<String> DEFAULT_LOW_LORE = List.of(
		"I learned the soft places in the floor.",
		"You close the door with your left hand.",
		"The bed remembers more than you do.",
		"Do not count the knocks.",
		"The house is warmer when you leave."
	);
	private static final List<String> DEFAULT_HIGH_LORE = List.of(
		"I stood beside you until you noticed the room was smaller.",
		"You checked the window first. I was already at the door.",
		"Every lock teaches me the shape of your hand.",
		"When you stop playing, I still know where home is.",
		"The next sound will be closer than the last."
	);
	/**
	 * Filled once during class initialization, so every later call sees the same immutable map.
	 */
	private static final Map<String, Double> EVENT_MULTIPLIERS = loadEventMultipliers();
	private static final LorePool LORE_POOL = loadLorePool();

	private HauntTuning() {
	}

	/**
	 * An empty list yields FOOTSTEPS. Otherwise each entry's multiplier is summed, and a
	 * duplicated event adds its weight once per occurrence, which raises its odds.
	 */
	public static HauntEventType pickEvent(List<HauntEventType> events, RandomSource random) {
		if (events.isEmpty()) {
			return HauntEventType.FOOTSTEPS;
		}

		double total = 0.0D;
		for (HauntEventType type : events) {
			total += eventMultiplier(type);
		}

		// All weights zero: fall back to a uniform pick
		if (total <= 0.0D) {
			return events.get(random.m_188503_(events.size()));
		}

		// The roll lands at a point along the summed weights and is walked down until it reaches
		// zero. With KNOCK weighted 2 and FOOTSTEPS 1, the total is 3; a roll of 2.4 becomes 0.4
		// after KNOCK and -0.6 after FOOTSTEPS, so FOOTSTEPS is returned.
		double roll = random.m_188500_() * total;
		for (HauntEventType type : events) {
			roll -= eventMultiplier(type);
			if (roll <= 0.0D) {
				return type;
			}
		}

		// Reached only when roll is still above zero after every weight has been subtracted, for
		// example from floating-point rounding.
		return events.get(events.size() - 1);
	}

	/**
	 * An id with no configured weight counts as 1.0, and a negative weight such as -0.5 is clamped
	 * to 0, so that event can only be chosen by the uniform fallback.
	 */
	public static double eventMultiplier(HauntEventType type) {
		return Math.max(0.0D, EVENT_MULTIPLIERS.getOrDefault(type.id(), 1.0D));
	}

	/**
	 * Chooses the high or low pool by the flag, and falls back to the matching built-in list if
	 * that pool is empty.
	 */
	public static String randomLore(RandomSource random, boolean highPressure) {
		List<String> notes = highPressure ? LORE_POOL.highPressure() : LORE_POOL.lowPressure();
		if (notes.isEmpty()) {
			notes = highPressure ? DEFAULT_HIGH_LORE : DEFAULT_LOW_LORE;
		}
		return notes.get(random.m_188503_(notes.size()));
	}

	/**
	 * A missing or unreadable file yields an empty map, so every event keeps weight 1.0. Entries
	 * whose value is not a JSON number are skipped, and keys that match no event id are kept but
	 * never looked up.
	 */
	private static Map<String, Double> loadEventMultipliers() {
		JsonObject root = readJsonObject(EVENT_WEIGHTS);
		if (root == null) {
			return Map.of();
		}

		Map<String, Double> multipliers = new TreeMap<>();
		for (Map.Entry<String, JsonElement> entry : root.entrySet()) {
			if (entry.getValue().isJsonPrimitive() && entry.getValue().getAsJsonPrimitive().isNumber()) {
				multipliers.put(entry.getKey(), entry.getValue().getAsDouble());
			}
		}
		// Copies the map into an immutable one, so the static map cannot be changed after loading.
		return Map.copyOf(multipliers);
	}

	private static LorePool loadLorePool() {
		JsonObject root = readJsonObject(LORE_NOTES);
		if (root == null) {
			return new LorePool(DEFAULT_LOW_LORE, DEFAULT_HIGH_LORE);
		}

		List<String> low = readStringArray(root, "low_pressure", DEFAULT_LOW_LORE);
		List<String> high = readStringArray(root, "high_pressure", DEFAULT_HIGH_LORE);
		return new LorePool(low, high);
	}

	/**
	 * Returns null if the resource is missing, if its top level is not a JSON object, or if
	 * reading or parsing throws. Only the thrown case is logged, and both streams are closed by
	 * try-with-resources.
	 */
	private static JsonObject readJsonObject(String resource) {
		try (InputStream stream = SomeonesHome.class.getResourceAsStream(resource)) {
			if (stream == null) {
				return null;
			}

			try (InputStreamReader reader = new InputStreamReader(stream, StandardCharsets.UTF_8)) {
				JsonElement parsed = JsonParser.parseReader(reader);
				return parsed != null && parsed.isJsonObject() ? parsed.getAsJsonObject() : null;
			}
		} catch (IOException | RuntimeException exception) {
			SomeonesHome.LOGGER.warn("Could not load haunt tuning resource {}", resource, exception);
			return null;
		}
	}

	/**
	 * A missing key, or a value that is not an array, returns the fallback. Non-string elements
	 * and strings that are blank after trimming are dropped, and if nothing is left the fallback
	 * is used, so the result is never empty unless the fallback is.
	 */
	private static List<String> readStringArray(JsonObject root, String key, List<String> fallback) {
		if (!root.has(key) || !root.get(key).isJsonArray()) {
			return fallback;
		}

		JsonArray array = root.getAsJsonArray(key);
		List<String> values = new ArrayList<>();
		for (JsonElement element : array) {
			if (element.isJsonPrimitive() && element.getAsJsonPrimitive().isString()) {
				String value = element.getAsString().trim();
				if (!value.isEmpty()) {
					values.add(value);
				}
			}
		}
		return values.isEmpty() ? fallback : List.copyOf(values);
	}

	/**
	 * Pairs the two note lists so they can be loaded together as one static field.
	 */
	private record LorePool(List<String> lowPressure, List<String> highPressure) {
	}
}
