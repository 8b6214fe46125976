// Stand-in for GeckoLib 4's software.bernie.geckolib.renderer.GeoEntityRenderer (the real library is not available here).
package software.bernie.geckolib.renderer;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.model.GeoModel;
import standin.GameLog;

/**
 * Per frame: loads the model's geometry, texture and animation files from the classpath (assets/<ns>/<path>),
 * throwing when one is missing, then runs the entity's controllers and logs each change of animation,
 * and any animation name the animation file lacks.
 */
public class GeoEntityRenderer<T extends Entity & GeoAnimatable> extends EntityRenderer<T> {
    private static final Map<ResourceLocation, JsonObject> JSON_FILES = new ConcurrentHashMap<>();
    protected final GeoModel<T> model;
    private final Map<T, Vec3> lastPositions = new WeakHashMap<>();
    private final Map<T, Float> limbSwingAmounts = new WeakHashMap<>();

    public GeoEntityRenderer(EntityRendererProvider.Context context, GeoModel<T> model) {
        super(context);
        this.model = model;
    }

    @Override
    public void render(T entity, float entityYaw, float partialTick) {
        // This stub reads the geometry, texture and animation files itself while rendering, keeps
        // each parsed JSON file for the whole process, and throws on a missing file; GeckoLib
        // instead takes models and animations from the cache it fills on resource reload and draws
        // the model, which this stub never does.
        ResourceLocation geo = model.getModelResource(entity);
        if (!json(geo).has("minecraft:geometry")) throw new IllegalStateException("GeckoLib model without minecraft:geometry: " + geo);
        ResourceLocation texture = model.getTextureResource(entity);
        try {
            open(texture).close();
        } catch (IOException e) {
            throw new IllegalStateException("Unreadable texture " + texture, e);
        }
        ResourceLocation animFile = model.getAnimationResource(entity);
        JsonObject animations = json(animFile).getAsJsonObject("animations");
        Set<String> known = animations == null ? Set.of() : animations.keySet();

        // Limb swing as the game's walk animation keeps it: 4x the horizontal step since the last frame (at most 1),
        // eased by 0.4 per frame; GeckoLib counts the entity as moving from a swing amount of 0.15.
        Vec3 pos = entity.m_20182_();
        // This stub derives the swing from its own per-renderer history of positions, once per
        // frame, instead of reading the living entity's walk animation state as GeckoLib does.
        Vec3 last = lastPositions.put(entity, pos);
        float step = last == null ? 0.0F : (float) Math.min(1.0, Math.sqrt(pos.m_82546_(last).m_165925_()) * 4.0);
        float swing = limbSwingAmounts.getOrDefault(entity, 0.0F);
        swing += (step - swing) * 0.4F;
        limbSwingAmounts.put(entity, swing);
        boolean moving = swing >= 0.15F;
        AnimationState<T> state = new AnimationState<>(entity, moving);
        for (AnimationController<T> controller : entity.getAnimatableInstanceCache().<T>getManagerForId(entity.getId()).getAnimationControllers().values()) {
            RawAnimation before = controller.getCurrentRawAnimation();
            controller.process(state);
            RawAnimation now = controller.getCurrentRawAnimation();
            if (Objects.equals(before, now)) continue;
            String who = entity + " " + controller.getName();
            GameLog.log("[client] animation " + who + " -> " + (now == null ? "stopped" : now));
            if (now == null) continue;
            for (RawAnimation.Stage stage : now.getAnimationStages()) {
                if (!known.contains(stage.animationName())) {
                    GameLog.log("[client] ERROR missing animation " + stage.animationName() + " in " + animFile + " (" + who + ")");
                }
            }
        }
    }

    private static InputStream open(ResourceLocation id) {
        String path = "assets/" + id.getNamespace() + "/" + id.getPath();
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        InputStream in = loader == null ? null : loader.getResourceAsStream(path);
        if (in == null) in = GeoEntityRenderer.class.getClassLoader().getResourceAsStream(path);
        if (in == null) throw new IllegalStateException("GeckoLib resource not found on the classpath: " + path);
        return in;
    }

    private static JsonObject json(ResourceLocation id) {
        return JSON_FILES.computeIfAbsent(id, key -> {
            try (InputStreamReader reader = new InputStreamReader(open(key), StandardCharsets.UTF_8)) {
                return JsonParser.parseReader(reader).getAsJsonObject();
            } catch (IOException | RuntimeException e) {
                throw new IllegalStateException("Could not read GeckoLib file " + key + ": " + e.getMessage(), e);
            }
        });
    }
}
