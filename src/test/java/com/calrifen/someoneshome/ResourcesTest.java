/*
 * Checks the houseguest's animations against the bundled animation JSON. Each static RawAnimation
 * field on HouseguestEntity is read by reflection, and each of its stages must name an animation
 * in the file with the same loop flag.
 */
package com.calrifen.someoneshome;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.calrifen.someoneshome.entity.HouseguestEntity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import org.junit.jupiter.api.Test;
import software.bernie.geckolib.core.animation.RawAnimation;

class ResourcesTest {
    @Test
    void theAnimationFileHoldsEveryAnimationTheEntityAsksForLoopingOrOnceAsItSays() throws Exception {
        JsonObject animations;
        try (var in = getClass().getClassLoader().getResourceAsStream("assets/someoneshome/animations/houseguest.animation.json")) {
            assertNotNull(in);
            // Only the top-level "animations" object is kept; stage names are looked up as its
            // keys.
            animations = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject().getAsJsonObject("animations");
        }
        int checked = 0;
        for (Field field : HouseguestEntity.class.getDeclaredFields()) {
            // Instance fields and fields of other types are skipped; a static field can be read
            // with get(null) without an entity instance.
            if (field.getType() != RawAnimation.class || !Modifier.isStatic(field.getModifiers())) continue;
            field.setAccessible(true);
            for (RawAnimation.Stage stage : ((RawAnimation) field.get(null)).getAnimationStages()) {
                JsonObject animation = animations.getAsJsonObject(stage.animationName());
                assertNotNull(animation, stage.animationName());
                assertEquals(stage.loop(), animation.get("loop").getAsBoolean(), stage.animationName());
                checked++;
            }
        }
        // Fifteen stages across all the fields; adding or removing a stage changes this count even
        // when the JSON still matches.
        assertEquals(15, checked);
    }
}
