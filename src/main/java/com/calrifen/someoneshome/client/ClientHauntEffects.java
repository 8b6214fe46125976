/*
 * Drives the client-side haunting atmosphere: ambient dread from nearby houseguests, slow
 * environment dread set by updateAtmosphere, darkened fog, grass and water tints, wind sounds,
 * particles and a full-screen jumpscare. Every tick, onClientTick eases dread toward a cached
 * houseguest-proximity value and environmentDread toward its target, and decays pulses and
 * jumpscares. The render hooks then read the shared static fields and blend their effects by that
 * strength. triggerPulse and triggerJumpscare only raise the current effect and never shorten or
 * weaken it. Config switches for atmosphere, accessibility and VR cap durations and strengths
 * throughout.
 */
package com.calrifen.someoneshome.client;

import com.calrifen.someoneshome.SomeonesHome;
import com.calrifen.someoneshome.config.SomeonesHomeConfig;
import com.calrifen.someoneshome.entity.HouseguestEntity;
import com.calrifen.someoneshome.registry.ModSounds;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = SomeonesHome.MODID, value = Dist.CLIENT)
public final class ClientHauntEffects {
    private static final ResourceLocation HOUSEGUEST_TEXTURE =
        new ResourceLocation(SomeonesHome.MODID, "textures/entity/houseguest.png");

    /**
     * dread follows cachedGuestDread at 8% of the gap per tick; from 0 toward 0.62 it reaches
     * 0.0496 after one tick.
     */
    private static float dread;
    private static float pulseStrength;
    /**
     * environmentDread eases toward targetEnvironmentDread at 3.5% of the gap per tick, and the
     * fog and tint hooks read it.
     */
    private static float environmentDread;
    private static float targetEnvironmentDread;
    /**
     * pulseStrength decays slowly (×0.965) while pulseTicks remains and fast (×0.82) once it
     * reaches zero.
     */
    private static int pulseTicks;
    private static int pulseType;
    /**
     * jumpscareTicks counts down from jumpscareDuration, and their ratio sets the overlay's fade
     * in onRenderGui.
     */
    private static int jumpscareTicks;
    private static int jumpscareDuration;
    private static float jumpscareStrength;
    /**
     * These deadlines are compared with the local player's tick count; a deadline too far ahead is
     * treated as due (see onClientTick).
     */
    private static int nextGuestScanTick;
    private static float cachedGuestDread;
    private static int nextSoundTick;
    /**
     * updateAtmosphere sets atmosphereTicks to 80; once it runs out, the target decays by ×0.92
     * each tick until the next update.
     */
    private static int atmosphereTicks;
    /**
     * dominantMemory selects the fog, grass and water tint palettes; values 1 to 3 have their own
     * palettes and any other value uses the default.
     */
    private static int dominantMemory;

    private ClientHauntEffects() {
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END || !SomeonesHomeConfig.enableClientAtmosphere()) {
            return;
        }
        Minecraft minecraft = Minecraft.m_91087_();
        LocalPlayer player = minecraft.f_91074_;
        // With no player or level, or while the game is paused, effects only decay so they fade
        // out.
        if (player == null || minecraft.f_91073_ == null || minecraft.m_91104_()) {
            dread *= 0.88f;
            pulseStrength *= 0.82f;
            environmentDread *= 0.92f;
            return;
        }
        // Without a fresh updateAtmosphere call within 80 ticks, the target fades, so the
        // environment clears after the server stops sending updates.
        if (atmosphereTicks > 0) {
            atmosphereTicks--;
        } else {
            targetEnvironmentDread *= 0.92f;
        }
        // The entity scan runs only every 5 ticks, and the result is cached. dread still eases
        // toward it every tick.
        // A deadline further ahead than its interval (5 here, 240 for the wind below) was set by an
        // earlier player whose tick count ran higher (before a respawn, dimension change or
        // rejoin), so it is due now.
        if (player.f_19797_ >= nextGuestScanTick || nextGuestScanTick - player.f_19797_ > 5) {
            nextGuestScanTick = player.f_19797_ + 5;
            AABB area = player.m_20191_().m_82400_(30.0);
            // Houseguests in shadow mode or vanishing are left out, so they add no dread.
            List<HouseguestEntity> guests = minecraft.f_91073_.m_6443_(
                HouseguestEntity.class,
                area,
                entity -> !entity.isShadowMode() && !entity.isVanishing());
            // Starting at 1200, which is above 900, leaves cachedGuestDread at 0 when no
            // houseguest is found. Distances from m_20280_ are compared with squared thresholds:
            // under 36 gives 0.62, under 144 gives 0.38 and under 900 gives 0.20.
            double nearest = 1200.0;
            for (HouseguestEntity guest : guests) {
                nearest = Math.min(nearest, player.m_20280_(guest));
            }
            if (nearest < 6.0 * 6.0) {
                cachedGuestDread = 0.62f;
            } else if (nearest < 12.0 * 12.0) {
                cachedGuestDread = 0.38f;
            } else if (nearest < 30.0 * 30.0) {
                cachedGuestDread = 0.20f;
            } else {
                cachedGuestDread = 0.0f;
            }
        }
        dread += (cachedGuestDread - dread) * 0.08f;
        environmentDread += (targetEnvironmentDread - environmentDread) * 0.035f;
        if (pulseTicks > 0) {
            pulseTicks--;
            pulseStrength *= 0.965f;
        } else {
            pulseStrength *= 0.82f;
        }
        if (jumpscareTicks > 0) {
            jumpscareTicks--;
        } else {
            jumpscareStrength *= 0.80f;
            jumpscareDuration = 0;
        }
        float totalDread = totalDread();
        // A wind sound plays once dread passes 0.18, and the next one is set 120 ticks plus
        // m_188503_(120) ahead. At a totalDread of 0.5 and config volume 1, the volume is 0.08 +
        // 0.08 = 0.16.
        if (totalDread > 0.18f && (player.f_19797_ >= nextSoundTick || nextSoundTick - player.f_19797_ > 240)) {
            nextSoundTick = player.f_19797_ + 120 + player.m_217043_().m_188503_(120);
            player.m_9236_().m_7785_(
                player.m_20185_(), player.m_20186_(), player.m_20189_(),
                ModSounds.WIND_VOICE.get(), SoundSource.AMBIENT,
                (0.08f + totalDread * 0.16f) * SomeonesHomeConfig.hauntSoundVolume(),
                0.48f + player.m_217043_().m_188501_() * 0.10f, false);
        }
        // Particles spawn every 9 ticks, or every 18 in accessibility mode, once totalDread
        // exceeds 0.12.
        if (totalDread > 0.12f && player.f_19797_ % (SomeonesHomeConfig.accessibilityMode() ? 18 : 9) == 0) {
            spawnEnvironmentalParticles(minecraft.f_91073_, player, totalDread);
        }
    }

    @SubscribeEvent
    public static void onFogColor(ViewportEvent.ComputeFogColor event) {
        if (!SomeonesHomeConfig.enableClientAtmosphere() || environmentDread <= 0.02f) {
            return;
        }
        // Fog color blends toward the memory tint by at most 0.65; at an effective dread of 0.5
        // the blend is 0.375, or 0.225 in accessibility mode.
        float strength = Math.min(0.65f,
            effectiveEnvironmentDread() * (SomeonesHomeConfig.accessibilityMode() ? 0.45f : 0.75f));
        float[] tint = fogTint();
        event.setRed(Mth.m_14179_(strength, event.getRed(), tint[0]));
        event.setGreen(Mth.m_14179_(strength, event.getGreen(), tint[1]));
        event.setBlue(Mth.m_14179_(strength, event.getBlue(), tint[2]));
    }

    @SubscribeEvent
    public static void onRenderFog(ViewportEvent.RenderFog event) {
        if (!SomeonesHomeConfig.enableClientAtmosphere() || effectiveEnvironmentDread() <= 0.08f) {
            return;
        }
        float strength = Math.min(0.62f,
            effectiveEnvironmentDread() * (SomeonesHomeConfig.accessibilityMode() ? 0.35f : 0.65f));
        // The far plane shrinks by the full strength and the near plane by 55% of it, with floors
        // of 18 and 0.25. At strength 0.5 a far distance of 192 becomes 96.
        event.setNearPlaneDistance(Math.max(0.25f, event.getNearPlaneDistance() * (1.0f - strength * 0.55f)));
        event.setFarPlaneDistance(Math.max(18.0f, event.getFarPlaneDistance() * (1.0f - strength)));
        // Forge applies changed fog distances only when this event is canceled.
        event.setCanceled(true);
    }

    public static void triggerPulse(int type, int durationTicks, float strength) {
        // Pulse type 99 is routed to the full-screen jumpscare
        if (type == 99) {
            triggerJumpscare(durationTicks, strength);
            return;
        }
        if (SomeonesHomeConfig.vrCompatibilityMode()) {
            return;
        }
        pulseType = type;
        // Taking the maximum means a weaker or shorter pulse never cuts one already running; a
        // negative strength counts as 0.
        pulseTicks = Math.max(pulseTicks, durationTicks);
        pulseStrength = Math.max(pulseStrength, Math.max(0.0f, strength));
    }

    public static void triggerJumpscare(int durationTicks, float strength) {
        // VR mode caps the duration at 12 ticks and accessibility mode at 8, with a minimum of 1.
        // For example, 20 ticks with both modes on gives 8, and a strength of 0.9 is capped to
        // 0.55.
        int vrDuration = SomeonesHomeConfig.vrCompatibilityMode() ? Math.min(durationTicks, 12) : durationTicks;
        int safeDuration = SomeonesHomeConfig.accessibilityMode() ? Math.min(vrDuration, 8) : vrDuration;
        jumpscareDuration = Math.max(jumpscareDuration, Math.max(1, safeDuration));
        jumpscareTicks = Math.max(jumpscareTicks, jumpscareDuration);
        float maxStrength = SomeonesHomeConfig.accessibilityMode()
            ? 0.55f
            : SomeonesHomeConfig.vrCompatibilityMode() ? 0.78f : 1.0f;
        jumpscareStrength = Math.max(jumpscareStrength, Mth.m_14036_(strength, 0.0f, maxStrength));
    }

    @SubscribeEvent
    public static void onRenderGui(RenderGuiEvent.Post event) {
        if (!SomeonesHomeConfig.enableClientAtmosphere() || jumpscareTicks <= 0 || jumpscareDuration <= 0 || jumpscareStrength <= 0.02f) {
            return;
        }
        Minecraft minecraft = Minecraft.m_91087_();
        if (minecraft.f_91074_ == null || minecraft.f_91073_ == null) {
            return;
        }
        GuiGraphics graphics = event.getGuiGraphics();
        int width = minecraft.m_91268_().m_85445_();
        int height = minecraft.m_91268_().m_85446_();
        // age runs from 0 to 1, so fade equals the remaining fraction times the strength. With a
        // duration of 20, 10 ticks left and strength 1, fade is 0.5, alpha 92 and redAlpha 37.
        float age = 1.0f - (float) jumpscareTicks / jumpscareDuration;
        float fade = Mth.m_14036_((1.0f - age) * jumpscareStrength, 0.0f, 1.0f);
        int alpha = (int) (fade * (SomeonesHomeConfig.accessibilityMode() ? 120 : 185));
        int redAlpha = (int) (fade * (SomeonesHomeConfig.accessibilityMode() ? 42 : 74));
        // The alpha byte is shifted into the top eight bits over a fixed RGB, giving a dark layer
        // and then a red layer across the whole screen.
        graphics.m_280509_(0, 0, width, height, (alpha << 24) | 0x050003);
        graphics.m_280509_(0, 0, width, height, (redAlpha << 24) | 0x4A0006);

        // The face is at least the screen height and is shifted up by 8% of its size. Outside
        // accessibility mode it jitters left and right by up to 8 pixels, switching side with the
        // parity of the tick count.
        int faceSize = Math.max(height, width / 2);
        float jitter = SomeonesHomeConfig.accessibilityMode()
            ? 0.0f
            : (minecraft.f_91074_.f_19797_ % 2 == 0 ? 1.0f : -1.0f) * fade * 8.0f;
        int x = (width - faceSize) / 2 + (int) jitter;
        int y = (height - faceSize) / 2 - (int) (faceSize * 0.08f);
        graphics.m_280411_(HOUSEGUEST_TEXTURE, x, y, faceSize, faceSize,
            0.0f, 24.0f, 16, 16, 64, 64);
    }

    public static void updateAtmosphere(int hauntingLevel, int pressure, int memoryType, boolean nearHome) {
        dominantMemory = memoryType;
        atmosphereTicks = 80;
        if (!nearHome || hauntingLevel <= 0) {
            targetEnvironmentDread *= 0.80f;
            return;
        }
        // Level and pressure are each scaled to 0..1 and weighted 0.35 and 0.50: level 2 with
        // pressure 40 gives 0.14 + 0.20 = 0.34. The config and VR multipliers then apply, and the
        // result is capped at 0.85.
        float levelPressure = hauntingLevel / 5.0f * 0.35f + pressure / 100.0f * 0.50f;
        float vrMultiplier = SomeonesHomeConfig.vrCompatibilityMode() ? 0.65f : 1.0f;
        // Taking the maximum keeps a higher existing target; a lower value takes over only after
        // the decay in onClientTick.
        targetEnvironmentDread = Math.max(targetEnvironmentDread,
            Math.min(0.85f, levelPressure * (float) SomeonesHomeConfig.scareIntensityMultiplier() * vrMultiplier));
    }

    public static int tintGrass(int baseColor) {
        if (!SomeonesHomeConfig.enableClientAtmosphere() || environmentDread <= 0.04f) {
            return baseColor;
        }
        int memoryTint = switch (dominantMemory) {
            case 1 -> 0x445C54;
            case 2 -> 0x4A4D42;
            case 3 -> 0x3F4C45;
            default -> 0x394B3C;
        };
        // The blend is capped at 0.42; an environment dread of 0.5 at strength 1 gives 0.275.
        return mixColor(baseColor, memoryTint, Math.min(0.42f,
            environmentDread * 0.55f * (float) SomeonesHomeConfig.environmentAtmosphereStrength()));
    }

    public static int tintWater(int baseColor) {
        if (!SomeonesHomeConfig.enableClientAtmosphere() || environmentDread <= 0.04f) {
            return baseColor;
        }
        // Water blends toward one of two dark colors, picked by whether dominantMemory is 1, by at
        // most 0.50.
        return mixColor(baseColor, dominantMemory == 1 ? 0x24333A : 0x1D2930,
            Math.min(0.50f, environmentDread * 0.65f * (float) SomeonesHomeConfig.environmentAtmosphereStrength()));
    }

    private static void spawnEnvironmentalParticles(ClientLevel level, LocalPlayer player, float strength) {
        // Positions fall within 5 blocks of the player on x and z. The extra particle types need
        // strength above 0.35 and 0.5, each behind its own random roll.
        double x = player.m_20185_() + (player.m_217043_().m_188500_() - 0.5) * 10.0;
        double z = player.m_20189_() + (player.m_217043_().m_188500_() - 0.5) * 10.0;
        double y = player.m_20186_() + player.m_217043_().m_188500_() * 0.35;
        if (player.m_217043_().m_188501_() < 0.65f) {
            level.m_7106_(ParticleTypes.f_123796_, x, y + 0.05, z, 0.0, 0.0, 0.0);
        }
        if (strength > 0.35f && player.m_217043_().m_188501_() < 0.25f) {
            level.m_7106_(ParticleTypes.f_123803_,
                x, player.m_20186_() + 2.2 + player.m_217043_().m_188500_() * 1.5, z, 0.0, 0.0, 0.0);
        }
        if (strength > 0.5f && player.m_217043_().m_188501_() < 0.18f) {
            level.m_7106_(ParticleTypes.f_235898_,
                x, player.m_20186_() + 0.3 + player.m_217043_().m_188500_() * 1.7, z, 0.0, 0.0, 0.0);
        }
    }

    private static float totalDread() {
        // Environment dread counts at 80% of its effective value, and the sum is floored at 0.
        return Math.max(0.0f, dread + effectiveEnvironmentDread() * 0.80f);
    }

    private static float effectiveEnvironmentDread() {
        return environmentDread * (float) SomeonesHomeConfig.environmentAtmosphereStrength();
    }

    private static float[] fogTint() {
        return switch (dominantMemory) {
            case 1 -> new float[] {0.08f, 0.13f, 0.15f};
            case 2 -> new float[] {0.13f, 0.10f, 0.10f};
            case 3 -> new float[] {0.10f, 0.11f, 0.15f};
            default -> new float[] {0.12f, 0.08f, 0.09f};
        };
    }

    /**
     * Each 8-bit channel is blended separately by amount, which m_14036_ limits to 0..1. The
     * result packs only RGB, so any alpha bits of baseColor are dropped. A red of 200 mixed toward
     * 68 at 0.5 gives 134.
     */
    private static int mixColor(int baseColor, int targetColor, float amount) {
        float clamped = Mth.m_14036_(amount, 0.0f, 1.0f);
        int br = (baseColor >> 16) & 0xFF;
        int bg = (baseColor >> 8) & 0xFF;
        int bb = baseColor & 0xFF;
        int tr = (targetColor >> 16) & 0xFF;
        int tg = (targetColor >> 8) & 0xFF;
        int tb = targetColor & 0xFF;
        int r = (int) Mth.m_14179_(clamped, br, tr);
        int g = (int) Mth.m_14179_(clamped, bg, tg);
        int b = (int) Mth.m_14179_(clamped, bb, tb);
        return (r << 16) | (g << 8) | b;
    }
}
