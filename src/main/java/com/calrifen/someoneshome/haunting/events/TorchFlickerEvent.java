/*
 * Finds a small light block within 20 blocks of the saved home and makes it flicker. Sometimes one
 * more light nearby flickers too. Each flicker plays particles, two sounds and a temporary
 * darkening. `trigger` returns false when no matching light exists, so no effect plays and the
 * focus position is left unchanged. `isSmallLightBlock` exposes the same block test that drives
 * both light searches.
 */
package com.calrifen.someoneshome.haunting.events;

import com.calrifen.someoneshome.haunting.HomeData;
import com.calrifen.someoneshome.haunting.HomeHauntManager;
import com.calrifen.someoneshome.registry.ModSounds;

import java.util.HashSet;
import java.util.Optional;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public final class TorchFlickerEvent {

    private TorchFlickerEvent() {
    }

    public static boolean trigger(ServerLevel level, ServerPlayer player, HomeData data) {
        Optional<BlockPos> lightPos = HomeHauntManager.findNearbyBlock(level, data.getHomePos(), 20, TorchFlickerEvent::isSmallLight);
        if (lightPos.isEmpty()) return false;
        BlockPos pos = lightPos.get();
        // The chosen light becomes the home's focus position before any effect plays; only the
        // first light is recorded, never the optional second one.
        data.setFocusPos(pos);

        // A set is used because the second search, run around the first light, can return that
        // same position, and the set keeps it from being flickered twice.
        Set<BlockPos> flickers = new HashSet<>();
        flickers.add(pos);
        // A random boolean from the level decides whether to look for a second light within 5
        // blocks of the first.
        if (level.f_46441_.m_188499_()) {
            HomeHauntManager.findNearbyBlock(level, pos, 5, TorchFlickerEvent::isSmallLight).ifPresent(flickers::add);
        }

        for (BlockPos flicker : flickers) {
            level.m_8767_(ParticleTypes.f_123762_, flicker.m_123341_() + 0.5, flicker.m_123342_() + 0.65, flicker.m_123343_() + 0.5,
                    18, 0.2, 0.2, 0.2, 0.012);
            // Both sounds get a small random pitch offset, so two lights flickering together don't
            // sound identical.
            level.m_5594_(null, flicker, SoundEvents.f_11937_, SoundSource.BLOCKS, 0.28f, 1.8f + level.f_46441_.m_188501_() * 0.25f);
            level.m_5594_(null, flicker, ModSounds.TORCH_FLICKER.get(), SoundSource.BLOCKS, 0.52f, 0.85f + level.f_46441_.m_188501_() * 0.18f);
            // The darkening length is 18 plus a random amount bounded by 18, so each light
            // recovers at its own time.
            HomeHauntManager.temporarilyDarkenLight(level, flicker, 18 + level.f_46441_.m_188503_(18));
        }
        return true;
    }

    /**
     * Public entry point so other classes can reuse the same test as the light search without
     * reaching the private predicate.
     */
    public static boolean isSmallLightBlock(BlockState state) {
        return isSmallLight(state);
    }

    /**
     * True for six specific blocks or for any block in one block tag.
     */
    private static boolean isSmallLight(BlockState state) {
        return state.m_60713_(Blocks.f_50081_) || state.m_60713_(Blocks.f_50082_)
                || state.m_60713_(Blocks.f_50139_) || state.m_60713_(Blocks.f_50140_)
                || state.m_60713_(Blocks.f_50681_) || state.m_60713_(Blocks.f_50682_)
                || state.m_204336_(BlockTags.f_144265_);
    }
}
