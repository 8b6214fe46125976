/*
 * Static haunt events, each taking a level, a player and that player's HomeData and returning
 * whether it ran. Most return false when something they need is not found near the home or player,
 * such as a door, window, container, entity or haunting level. Each event mixes immediate sounds
 * and particles with steps queued through HomeHauntManager.scheduleDelayedAction, and some make
 * world changes that a later queued step undoes. Many stage a HouseguestEntity:
 * spawnActionAgainstBlock finds a free spot beside a block and hands it to spawnActionAt, while
 * spawnShadowAt places shadow-mode guests. HomeData's focus position is shared state: lockedIn,
 * doorwayStare, eyesInDark, loreNote and chestGift set it, and doorwayStare and falseCaveSound
 * read it.
 */
package com.calrifen.someoneshome.haunting.events;

import com.calrifen.someoneshome.advancement.ModAdvancements;
import com.calrifen.someoneshome.config.SomeonesHomeConfig;
import com.calrifen.someoneshome.door.DoorLockManager;
import com.calrifen.someoneshome.entity.HouseguestEntity;
import com.calrifen.someoneshome.haunting.HauntTuning;
import com.calrifen.someoneshome.haunting.HomeData;
import com.calrifen.someoneshome.haunting.HomeHauntManager;
import com.calrifen.someoneshome.haunting.HomeStructureAnalyzer;
import com.calrifen.someoneshome.registry.ModEntities;
import com.calrifen.someoneshome.registry.ModSounds;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Optional;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.Mth;
import net.minecraft.world.Container;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.decoration.ItemFrame;
import net.minecraft.world.entity.decoration.Painting;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.BellBlock;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.RedstoneLampBlock;
import net.minecraft.world.level.block.SignBlock;
import net.minecraft.world.level.block.TrapDoorBlock;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.entity.SignBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Has no instance state. Every event is a static method with the same three parameters, so callers
 * can treat them alike and use the boolean result to know whether the event took effect.
 */
public final class ExtraHauntEvents {
    /**
     * Each row must hold exactly four entries, because signMessageChange writes indexes 0 to 3 of
     * whichever row it picks. Empty strings blank the lines a message does not use.
     */
    private static final String[][] SIGN_MESSAGES = {
            {"MINE", "", "", ""},
            {"I MOVED", "WHILE YOU", "WERE GONE", ""},
            {"LOOK", "UNDER", "THE BED", ""},
            {"YOU CAN", "LOCK IT", "I CAN OPEN", "IT"},
            {"I KNOW", "YOUR WAY", "HOME", ""}
    };

    private ExtraHauntEvents() {
    }

    /**
     * Always returns true, even when the guest cannot be placed, because the result of
     * spawnActionAt is dropped. The sound and the guest use the same block, 2.8 blocks behind the
     * player.
     */
    public static boolean breathingBehind(ServerLevel level, ServerPlayer player, HomeData data) {
        BlockPos behind = behind(player, 2.8D);
        level.m_5594_(null, behind, ModSounds.HOUSEGUEST_BREATH.get(), SoundSource.HOSTILE, 0.42F, 0.55F + level.f_46441_.m_188501_() * 0.12F);
        // Passing the eye position as the target makes spawnActionAt turn the guest's yaw toward
        // the player's head.
        spawnActionAt(level, player, data, behind, player.m_146892_(), 45, HouseguestEntity.ACTION_LISTEN);
        return true;
    }

    public static boolean lightWave(ServerLevel level, ServerPlayer player, HomeData data) {
        // Box of 37 × 13 × 37 = 17,797 positions around the home, copied with immutable() since the
        // scan reuses one mutable position. Sorted ascending by squared distance to the player,
        // keeping 8.
        List<BlockPos> lights = BlockPos.m_121990_(data.getHomePos().m_7918_(-18, -6, -18), data.getHomePos().m_7918_(18, 6, 18))
                .map(BlockPos::m_7949_)
                .filter(pos -> TorchFlickerEvent.isSmallLightBlock(level.m_8055_(pos)))
                .sorted(Comparator.comparingDouble(pos -> pos.m_123331_(player.m_20183_())))
                .limit(8)
                .toList();
        if (lights.isEmpty()) {
            return false;
        }

        // Each light's step is queued i * 7 ticks after the first. The list is ordered
        // nearest-first, so the wave moves away from the player: with 8 lights the last step runs
        // at tick 49. Each light stays dark for the 16 passed to temporarilyDarkenLight.
        for (int i = 0; i < lights.size(); i++) {
            BlockPos pos = lights.get(i);
            // pos is a fresh local on each pass, so every queued lambda keeps its own light rather
            // than the last one in the list.
            HomeHauntManager.scheduleDelayedAction(level, i * 7, () -> {
                level.m_8767_(ParticleTypes.f_123762_, pos.m_123341_() + 0.5D, pos.m_123342_() + 0.65D, pos.m_123343_() + 0.5D, 10, 0.2D, 0.2D, 0.2D, 0.01D);
                level.m_5594_(null, pos, SoundEvents.f_11937_, SoundSource.BLOCKS, 0.2F, 1.9F);
                HomeHauntManager.temporarilyDarkenLight(level, pos, 16);
            });
        }
        // The isEmpty check above is what makes get(0) valid here. With playerSide true, the guest
        // stands beside the light nearest the player, on the free side farthest from the player.
        // The spawn result is ignored, so the event still reports success.
        spawnActionAgainstBlock(level, player, data, lights.get(0), 55, HouseguestEntity.ACTION_REACH, true);
        return true;
    }

    /**
     * Queues eight footstep sounds around the home block, one every 10 ticks, stepping 45 degrees
     * each time on a circle of radius 2.2. The crawling guest is spawned at once, before the first
     * queued step runs.
     */
    public static boolean bedFootstepCircle(ServerLevel level, ServerPlayer player, HomeData data) {
        BlockPos home = data.getHomePos();
        for (int i = 0; i < 8; i++) {
            final int step = i;
            HomeHauntManager.scheduleDelayedAction(level, i * 10, () -> {
                // Example: step 2 gives angle π/2, so the x offset is 0 and the z offset is 2.2.
                // The point is home.x + 0.5, home.z + 2.7, which falls in block z + 2. Step 0
                // lands in block x + 2 on the home's z.
                double angle = step * Math.PI / 4.0D;
                BlockPos pos = BlockPos.m_274561_(home.m_123341_() + 0.5D + Math.cos(angle) * 2.2D, home.m_123342_(), home.m_123343_() + 0.5D + Math.sin(angle) * 2.2D);
                // The sound comes from the sound type of the block under each point, so it matches
                // the floor there. Every point keeps the home's Y.
                BlockState ground = level.m_8055_(pos.m_7495_());
                level.m_5594_(null, pos, ground.m_60827_().m_56776_(), SoundSource.AMBIENT, 0.2F, 0.65F + level.f_46441_.m_188501_() * 0.1F);
            });
        }
        // playerSide false picks the free side of the home block nearest the player.
        spawnActionAgainstBlock(level, player, data, home, 70, HouseguestEntity.ACTION_CRAWL, false);
        return true;
    }

    public static boolean doorHandleRattle(ServerLevel level, ServerPlayer player, HomeData data) {
        // A locked door within 22 blocks is preferred. The or supplier runs findImportantDoor
        // within 24 only when no locked door is found.
        var doorPos = findLockedDoor(level, data.getHomePos(), 22).or(() -> HomeStructureAnalyzer.findImportantDoor(level, data.getHomePos(), 24));
        if (doorPos.isEmpty()) {
            return false;
        }

        BlockPos pos = doorPos.get();
        // Four cues at ticks 0, 8, 18 and 27, all at the same door position, each with its own
        // volume and pitch. The delay-0 cue also goes through the scheduler, so it follows that
        // queue's timing.
        HomeHauntManager.scheduleDelayedAction(level, 0, () -> level.m_5594_(null, pos, ModSounds.LATCH_CLICK.get(), SoundSource.BLOCKS, 0.42F, 0.82F + level.f_46441_.m_188501_() * 0.16F));
        HomeHauntManager.scheduleDelayedAction(level, 8, () -> level.m_5594_(null, pos, ModSounds.CHAIN_RATTLE.get(), SoundSource.BLOCKS, 0.36F, 0.65F + level.f_46441_.m_188501_() * 0.16F));
        HomeHauntManager.scheduleDelayedAction(level, 18, () -> level.m_5594_(null, pos, ModSounds.HINGE_CREAK.get(), SoundSource.BLOCKS, 0.32F, 0.62F + level.f_46441_.m_188501_() * 0.12F));
        HomeHauntManager.scheduleDelayedAction(level, 27, () -> level.m_5594_(null, pos, ModSounds.LATCH_CLICK.get(), SoundSource.BLOCKS, 0.34F, 0.55F + level.f_46441_.m_188501_() * 0.12F));
        // playerSide true puts the rattling guest on the door's free side farthest from the
        // player.
        spawnActionAgainstBlock(level, player, data, pos, 58, HouseguestEntity.ACTION_DOOR_RATTLE, true);
        return true;
    }

    /**
     * Scans x and z from -radius to +radius and y from -4 to +4. With radius 22 that is 45 × 9 ×
     * 45 = 18,225 positions. It returns the first match in scan order, which is not necessarily
     * the nearest.
     */
    private static Optional<BlockPos> findLockedDoor(ServerLevel level, BlockPos center, int radius) {
        for (BlockPos scan : BlockPos.m_121940_(center.m_7918_(-radius, -4, -radius), center.m_7918_(radius, 4, radius))) {
            BlockPos pos = scan.m_7949_();
            // The block-type test runs first, so DoorLockManager.isLocked is only asked about
            // positions that hold a door.
            if (level.m_8055_(pos).m_60734_() instanceof DoorBlock && DoorLockManager.isLocked(level, pos)) {
                return Optional.of(pos);
            }
        }
        return Optional.empty();
    }

    public static boolean ceilingCrawl(ServerLevel level, ServerPlayer player, HomeData data) {
        // Starts at 2 so the block at head height is skipped. Returns false if every block within
        // 5 blocks up is air.
        for (int y = 2; y <= 5; y++) {
            BlockPos ceiling = player.m_20183_().m_6630_(y);
            if (!level.m_8055_(ceiling).m_60795_()) {
                // The scan stops at the lowest non-air block from two to five above, so only one
                // ceiling block gets the sound and particles.
                level.m_5594_(null, ceiling, SoundEvents.f_12435_, SoundSource.HOSTILE, 0.55F, 0.55F);
                // Particles start 0.05 below the block's bottom face with almost no vertical
                // spread (0.02), so the dust appears just under the ceiling.
                level.m_8767_(new BlockParticleOption(ParticleTypes.f_123794_, level.m_8055_(ceiling)), ceiling.m_123341_() + 0.5D, ceiling.m_123342_() - 0.05D, ceiling.m_123343_() + 0.5D, 8, 0.35D, 0.02D, 0.35D, 0.01D);
                // x and z offsets each fall in -2 to 2 (nextInt(5) - 2).
                spawnActionAt(level, player, data, player.m_20183_().m_7918_(level.f_46441_.m_188503_(5) - 2, 0, level.f_46441_.m_188503_(5) - 2), player.m_146892_(), 45, HouseguestEntity.ACTION_CRAWL);
                // Returns true once a ceiling is found, even when the random spot around the
                // player fails the standing checks in spawnActionAt.
                return true;
            }
        }
        return false;
    }

    public static boolean wallScratchMarks(ServerLevel level, ServerPlayer player, HomeData data) {
        // findWall returns the first solid block with air on at least one horizontal side within 6
        // blocks of the player's feet. That can be any exposed block, not only a wall.
        var wallPos = findWall(level, player.m_20183_(), 6);
        if (wallPos.isEmpty()) {
            return false;
        }

        BlockPos pos = wallPos.get();
        BlockState state = level.m_8055_(pos);
        level.m_5594_(null, pos, state.m_60827_().m_56778_(), SoundSource.BLOCKS, 0.48F, 0.45F);
        level.m_5594_(null, pos, ModSounds.NAIL_SCRATCH.get(), SoundSource.HOSTILE, 0.55F, 0.82F + level.f_46441_.m_188501_() * 0.16F);
        // The particle spread is 0.35 vertically but 0.02 on x and z, so the 22 particles form a
        // narrow vertical column at the block centre.
        level.m_8767_(new BlockParticleOption(ParticleTypes.f_123794_, state), pos.m_123341_() + 0.5D, pos.m_123342_() + 0.55D, pos.m_123343_() + 0.5D, 22, 0.02D, 0.35D, 0.02D, 0.02D);
        // The scratching guest is placed on the free side of the block nearest the player.
        spawnActionAgainstBlock(level, player, data, pos, 58, HouseguestEntity.ACTION_SCRATCH, false);
        return true;
    }

    public static boolean fakeBlockBreak(ServerLevel level, ServerPlayer player, HomeData data) {
        // x and z offsets fall in -4 to 4 and y in -1 to 2. Example: rolls of 0, 0 and 0 give the
        // block at (-4, -1, -4) from the player's feet.
        BlockPos pos = player.m_20183_().m_7918_(level.f_46441_.m_188503_(9) - 4, level.f_46441_.m_188503_(4) - 1, level.f_46441_.m_188503_(9) - 4);
        BlockState state = level.m_8055_(pos);
        // When the chosen block is air, a fixed substitute state supplies the sound and
        // particles instead.
        if (state.m_60795_()) {
            state = Blocks.f_50069_.m_49966_();
        }
        // The world is never changed. Only the block's own sound type and particles are produced
        // at pos.
        level.m_5594_(null, pos, state.m_60827_().m_56775_(), SoundSource.BLOCKS, 0.65F, 0.8F);
        level.m_8767_(new BlockParticleOption(ParticleTypes.f_123794_, state), pos.m_123341_() + 0.5D, pos.m_123342_() + 0.5D, pos.m_123343_() + 0.5D, 18, 0.2D, 0.2D, 0.2D, 0.02D);
        spawnActionAgainstBlock(level, player, data, pos, 45, HouseguestEntity.ACTION_SCRATCH, false);
        return true;
    }

    public static boolean whisperedName(ServerLevel level, ServerPlayer player, HomeData data) {
        level.m_5594_(null, behind(player, 2.0D), ModSounds.HOUSEGUEST_BREATH.get(), SoundSource.HOSTILE, 0.34F, 0.4F);
        // In streamer mode the chat line reads "you..." instead of the player's profile name.
        String name = SomeonesHomeConfig.streamerMode() ? "you" : player.m_36316_().getName();
        player.m_5661_(Component.m_237113_(name + "...").m_130944_(ChatFormatting.DARK_GRAY, ChatFormatting.ITALIC), false);
        // The guest is placed 3.2 blocks behind, farther out than the breath at 2.0. Either point
        // can fail the standing checks on its own.
        spawnActionAt(level, player, data, behind(player, 3.2D), player.m_146892_(), 45, HouseguestEntity.ACTION_REACH);
        return true;
    }

    public static boolean fakeCreeperHiss(ServerLevel level, ServerPlayer player, HomeData data) {
        // Haunting level 4 or higher is required, and nothing happens below that.
        if (data.getHauntingLevel() < 4) {
            return false;
        }
        level.m_5594_(null, behind(player, 3.0D), SoundEvents.f_11837_, SoundSource.HOSTILE, 0.7F, 0.8F);
        // The sound point (3.0 behind) and the guest point (3.6 behind) are worked out separately
        // and can fall in different blocks.
        spawnActionAt(level, player, data, behind(player, 3.6D), player.m_146892_(), 50, HouseguestEntity.ACTION_REACH);
        return true;
    }

    public static boolean breathingWindowFog(ServerLevel level, ServerPlayer player, HomeData data) {
        Optional<BlockPos> windowPos = HomeStructureAnalyzer.findWindow(level, data.getHomePos(), 22);
        if (windowPos.isEmpty()) {
            return false;
        }

        BlockPos pos = windowPos.get();
        // Four fog bursts at ticks 0, 10, 20 and 30 at the window's centre, all at the same
        // position found when the event started.
        for (int i = 0; i < 4; i++) {
            HomeHauntManager.scheduleDelayedAction(level, i * 10, () -> level.m_8767_(ParticleTypes.f_123796_, pos.m_123341_() + 0.5D, pos.m_123342_() + 0.55D, pos.m_123343_() + 0.5D, 10, 0.16D, 0.18D, 0.16D, 0.006D));
        }
        // playerSide true puts the handprint guest on the window's free side farthest from the
        // player.
        spawnActionAgainstBlock(level, player, data, pos, 60, HouseguestEntity.ACTION_HANDPRINT, true);
        return true;
    }

    public static boolean paintingTilt(ServerLevel level, ServerPlayer player, HomeData data) {
        // homeBox(data, 24) reaches 24 blocks horizontally and 12 vertically from the home block.
        List<Painting> paintings = level.m_45976_(Painting.class, homeBox(data, 24.0D));
        if (paintings.isEmpty()) {
            return false;
        }

        Painting painting = paintings.get(level.f_46441_.m_188503_(paintings.size()));
        float original = painting.m_146908_();
        // The yaw is shifted by +12 or -12 degrees, picked by a random boolean.
        painting.m_146922_(original + (level.f_46441_.m_188499_() ? 12.0F : -12.0F));
        level.m_5594_(null, painting.m_20183_(), SoundEvents.f_12175_, SoundSource.BLOCKS, 0.28F, 0.75F);
        spawnActionAgainstBlock(level, player, data, painting.m_20183_(), 46, HouseguestEntity.ACTION_REACH, false);
        // The saved yaw is written back after 60 ticks, whatever the painting's yaw has become by
        // then.
        HomeHauntManager.scheduleDelayedAction(level, 60, () -> painting.m_146922_(original));
        return true;
    }

    public static boolean itemFrameTurn(ServerLevel level, ServerPlayer player, HomeData data) {
        List<ItemFrame> frames = level.m_45976_(ItemFrame.class, homeBox(data, 24.0D));
        if (frames.isEmpty()) {
            return false;
        }

        ItemFrame frame = frames.get(level.f_46441_.m_188503_(frames.size()));
        int original = frame.m_31823_();
        // The added 3 to 5 keeps the new value different from the original modulo 8. Example:
        // original 6 with a roll of 2 gives (6 + 3 + 2) % 8 = 3.
        frame.m_31770_((original + 3 + level.f_46441_.m_188503_(3)) % 8);
        level.m_5594_(null, frame.m_20183_(), SoundEvents.f_12017_, SoundSource.BLOCKS, 0.6F, 0.45F);
        spawnActionAgainstBlock(level, player, data, frame.m_20183_(), 46, HouseguestEntity.ACTION_REACH, false);
        // The original value is put back after 100 ticks through the same frame reference.
        HomeHauntManager.scheduleDelayedAction(level, 100, () -> frame.m_31770_(original));
        return true;
    }

    public static boolean bellToll(ServerLevel level, ServerPlayer player, HomeData data) {
        Optional<BlockPos> bellPos = HomeHauntManager.findNearbyBlock(level, data.getHomePos(), 28, state -> state.m_60734_() instanceof BellBlock);
        if (bellPos.isEmpty()) {
            return false;
        }
        level.m_5594_(null, bellPos.get(), SoundEvents.f_11699_, SoundSource.BLOCKS, 1.1F, 0.55F);
        spawnActionAgainstBlock(level, player, data, bellPos.get(), 45, HouseguestEntity.ACTION_REACH, false);
        return true;
    }

    public static boolean clockStops(ServerLevel level, ServerPlayer player, HomeData data) {
        // Only frames whose item is a clock are candidates.
        List<ItemFrame> clocks = level.m_6443_(ItemFrame.class, homeBox(data, 28.0D), frame -> frame.m_31822_().m_150930_(Items.f_42524_));
        if (clocks.isEmpty()) {
            return false;
        }

        ItemFrame frame = clocks.get(level.f_46441_.m_188503_(clocks.size()));
        int original = frame.m_31823_();
        // The value is forced to 4. If the frame already held 4 nothing visibly changes, but the
        // sound still plays and the guest still spawns.
        frame.m_31770_(4);
        level.m_5594_(null, frame.m_20183_(), SoundEvents.f_12017_, SoundSource.BLOCKS, 0.55F, 0.35F);
        spawnActionAgainstBlock(level, player, data, frame.m_20183_(), 48, HouseguestEntity.ACTION_REACH, false);
        // Restored after 160 ticks. Example: a frame at 1 shows 4 for that time, then returns to
        // 1.
        HomeHauntManager.scheduleDelayedAction(level, 160, () -> frame.m_31770_(original));
        return true;
    }

    public static boolean redstonePulse(ServerLevel level, ServerPlayer player, HomeData data) {
        Optional<BlockPos> lampPos = HomeHauntManager.findNearbyBlock(level, data.getHomePos(), 22, state -> state.m_60734_() instanceof RedstoneLampBlock);
        if (lampPos.isEmpty()) {
            return false;
        }

        BlockPos pos = lampPos.get();
        BlockState state = level.m_8055_(pos);
        // findNearbyBlock only matched the block type. This guard stops the set below from failing
        // on a lamp state that lacks the property.
        if (!state.m_61138_(BlockStateProperties.f_61443_)) {
            return false;
        }
        // state keeps the lamp's state from before this change. The delayed check reads its block
        // type to see whether the same kind of block is still there.
        level.m_7731_(pos, state.m_61124_(BlockStateProperties.f_61443_, true), 3);
        level.m_5594_(null, pos, SoundEvents.f_12374_, SoundSource.BLOCKS, 0.45F, 1.5F);
        spawnActionAgainstBlock(level, player, data, pos, 44, HouseguestEntity.ACTION_REACH, false);
        // Switch the lamp back off unless it is really powered by then
        HomeHauntManager.scheduleDelayedAction(level, 14, () -> {
            BlockState current = level.m_8055_(pos);
            // Restores only if the block is still the same kind, still has the property, and
            // no redstone signal reaches it at that moment.
            if (current.m_60713_(state.m_60734_()) && current.m_61138_(BlockStateProperties.f_61443_) && !level.m_276867_(pos)) {
                level.m_7731_(pos, current.m_61124_(BlockStateProperties.f_61443_, false), 3);
            }
        });
        return true;
    }

    public static boolean treePeek(ServerLevel level, ServerPlayer player, HomeData data) {
        // The first block within 32 of the home that matches the tag is used as the anchor for the
        // shadow.
        Optional<BlockPos> log = HomeHauntManager.findNearbyBlock(level, data.getHomePos(), 32, state -> state.m_204336_(BlockTags.f_13106_));
        if (log.isEmpty()) {
            return false;
        }

        // One horizontal side is picked at random, so the shadow stands beside that block.
        Direction side = Direction.Plane.HORIZONTAL.m_235690_(level.f_46441_);
        BlockPos spawn = log.get().m_121945_(side);
        // The result of spawnShadowAt is returned, so this is false when the chosen side lacks two
        // air blocks. hideBehind adds 0.25 to x only, whichever side was picked.
        return spawnShadowAt(level, player, data, spawn, 55, true);
    }

    public static boolean roofStanding(ServerLevel level, ServerPlayer player, HomeData data) {
        // An empty roof result maps to false. Otherwise the shadow's lifetime is 80 and
        // spawnShadowAt's result is returned.
        return HomeStructureAnalyzer.findRoof(level, data.getHomePos()).map(roof -> spawnShadowAt(level, player, data, roof, 80, false)).orElse(false);
    }

    public static boolean underBedCheck(ServerLevel level, ServerPlayer player, HomeData data) {
        // Gated on haunting level 4 or more and the 16.0 threshold against the squared distance
        // from the home block centre.
        if (data.getHauntingLevel() < 4 || player.m_20238_(Vec3.m_82512_(data.getHomePos())) > 16.0D) {
            // A squared distance of 16.0 means the player must be within 4 blocks of the home
            // block's centre.
            return false;
        }

        BlockPos under = data.getHomePos().m_7495_();
        // The particles and sound come from the block under the home position, while the guest is
        // placed beside the home block itself.
        level.m_8767_(ParticleTypes.f_123755_, under.m_123341_() + 0.5D, under.m_123342_() + 0.3D, under.m_123343_() + 0.5D, 18, 0.4D, 0.2D, 0.4D, 0.02D);
        level.m_5594_(null, under, ModSounds.HOUSEGUEST_VANISH.get(), SoundSource.HOSTILE, 0.5F, 1.2F);
        spawnActionAgainstBlock(level, player, data, data.getHomePos(), 42, HouseguestEntity.ACTION_CRAWL, false);
        // The advancement is awarded whenever this event gets past its gate.
        ModAdvancements.award(player, ModAdvancements.FIRST_HAUNT);
        return true;
    }

    public static boolean mirrorStare(ServerLevel level, ServerPlayer player, HomeData data) {
        // Needs haunting level 3 or higher and glass found along the player's view within 6
        // blocks. Both are checked before anything is spawned.
        if (data.getHauntingLevel() < 3 || !isLookingAtGlass(level, player, 6.0D)) {
            return false;
        }

        BlockPos spawn = behind(player, 3.0D);
        // The shadow is 3 blocks behind the player, in the direction opposite the view through the
        // glass.
        return spawnShadowAt(level, player, data, spawn, 45, false);
    }

    public static boolean fakeDespawn(ServerLevel level, ServerPlayer player, HomeData data) {
        // Searches the player's bounding box grown by 48 blocks on every side. Guests already in
        // shadow mode are left out.
        List<HouseguestEntity> entities = level.m_6443_(HouseguestEntity.class, player.m_20191_().m_82400_(48.0D), guest -> !guest.isShadowMode());
        if (entities.isEmpty()) {
            return false;
        }

        // The first guest in the list is taken, not the nearest one.
        HouseguestEntity guest = entities.get(0);
        guest.startVanish();
        // The replacement guest comes 28 ticks after the vanish starts. The haunting level check
        // runs inside the lambda, so it reads the level at that later tick.
        HomeHauntManager.scheduleDelayedAction(level, 28, () -> HomeHauntManager.spawnHouseguestNear(player, data, false, data.getHauntingLevel() >= 5, true));
        return true;
    }

    public static boolean doorListening(ServerLevel level, ServerPlayer player, HomeData data) {
        Optional<BlockPos> door = HomeStructureAnalyzer.findImportantDoor(level, data.getHomePos(), 24);
        if (door.isEmpty()) {
            return false;
        }
        // Unlike most events here, this returns the spawn result, so it is false when the door has
        // no free standing side.
        return spawnActionAgainstBlock(level, player, data, door.get(), 70, HouseguestEntity.ACTION_LISTEN, true);
    }

    public static boolean chestRenamed(ServerLevel level, ServerPlayer player, HomeData data) {
        Optional<BlockPos> chestPos = HomeHauntManager.findNearbyBlock(level, data.getHomePos(), 20, state -> state.m_60734_() instanceof ChestBlock);
        // The position must hold a chest block, and its block entity must also be a
        // ChestBlockEntity, or the event stops.
        if (chestPos.isEmpty() || !(level.m_7702_(chestPos.get()) instanceof ChestBlockEntity chest)) {
            return false;
        }

        // The current name is saved before renaming so the queued step can write it back.
        var original = chest.m_7770_();
        chest.m_58638_(Component.m_237113_("Mine"));
        chest.m_6596_();
        spawnActionAgainstBlock(level, player, data, chestPos.get(), 50, HouseguestEntity.ACTION_REACH, false);
        // After 180 ticks the saved name is written back and the chest is marked changed again.
        // Any rename made in between is overwritten.
        HomeHauntManager.scheduleDelayedAction(level, 180, () -> {
            chest.m_58638_(original);
            chest.m_6596_();
        });
        return true;
    }

    public static boolean signMessageChange(ServerLevel level, ServerPlayer player, HomeData data) {
        Optional<BlockPos> signPos = HomeHauntManager.findNearbyBlock(level, data.getHomePos(), 22, state -> state.m_60734_() instanceof SignBlock);
        if (signPos.isEmpty() || !(level.m_7702_(signPos.get()) instanceof SignBlockEntity sign)) {
            return false;
        }

        // setMessage returns a new text rather than changing the old one, which is why changed is
        // reassigned each pass. original stays intact for the restore 180 ticks later.
        var original = sign.m_277142_();
        var changed = original;
        // One row is picked at random from the five.
        String[] message = SIGN_MESSAGES[level.f_46441_.m_188503_(SIGN_MESSAGES.length)];
        // All four lines are set, including the empty ones, so no line of the sign's earlier text
        // stays visible.
        for (int i = 0; i < 4; i++) {
            changed = changed.m_276913_(i, Component.m_237113_(message[i]));
        }
        sign.m_276956_(changed, true);
        sign.m_6596_();
        spawnActionAgainstBlock(level, player, data, signPos.get(), 58, HouseguestEntity.ACTION_SCRATCH, false);
        HomeHauntManager.scheduleDelayedAction(level, 180, () -> {
            sign.m_276956_(original, true);
            sign.m_6596_();
        });
        return true;
    }

    public static boolean doorLeftOpen(ServerLevel level, ServerPlayer player, HomeData data) {
        // Only doors that have the OPEN property match, so the set below cannot fail on a
        // missing property.
        Optional<BlockPos> doorPos = HomeHauntManager.findNearbyBlock(level, data.getHomePos(), 24, state -> state.m_60734_() instanceof DoorBlock && state.m_61138_(BlockStateProperties.f_61446_));
        if (doorPos.isEmpty()) {
            return false;
        }

        BlockPos pos = doorPos.get();
        BlockState state = level.m_8055_(pos);
        // No step is queued to close the door again, so it stays open. Its sound plays even if it
        // was already open.
        level.m_7731_(pos, state.m_61124_(BlockStateProperties.f_61446_, true), 10);
        level.m_5594_(null, pos, SoundEvents.f_12627_, SoundSource.BLOCKS, 0.5F, 0.65F);
        spawnActionAgainstBlock(level, player, data, pos, 50, HouseguestEntity.ACTION_DOOR_RATTLE, true);
        return true;
    }

    public static boolean trapdoorTapping(ServerLevel level, ServerPlayer player, HomeData data) {
        Optional<BlockPos> trapdoor = HomeHauntManager.findNearbyBlock(level, data.getHomePos(), 22, state -> state.m_60734_() instanceof TrapDoorBlock);
        if (trapdoor.isEmpty()) {
            return false;
        }
        BlockPos pos = trapdoor.get();
        // The sound uses the trapdoor's own sound type but plays one block below it, so it comes
        // from underneath.
        level.m_5594_(null, pos.m_7495_(), level.m_8055_(pos).m_60827_().m_56778_(), SoundSource.BLOCKS, 0.58F, 0.5F);
        spawnActionAgainstBlock(level, player, data, pos, 42, HouseguestEntity.ACTION_REACH, false);
        return true;
    }

    public static boolean mineTunnelLure(ServerLevel level, ServerPlayer player, HomeData data) {
        // Knocks start two blocks below the home, and each step goes one block lower.
        BlockPos base = data.getHomePos().m_6625_(2);
        // The guest is spawned before any knock is queued, beside the home block on the side
        // nearest the player.
        spawnActionAgainstBlock(level, player, data, data.getHomePos(), 50, HouseguestEntity.ACTION_CRAWL, false);
        for (int i = 0; i < 5; i++) {
            final int step = i;
            HomeHauntManager.scheduleDelayedAction(level, i * 12, () -> {
                // step is the knock number, so the y offset falls from 0 to -4. Example: step 3 is
                // 5 blocks below the home, with random x and z offsets from -2 to 2.
                BlockPos sound = base.m_7918_(level.f_46441_.m_188503_(5) - 2, -step, level.f_46441_.m_188503_(5) - 2);
                level.m_5594_(null, sound, Blocks.f_50069_.m_49966_().m_60827_().m_56778_(), SoundSource.BLOCKS, 0.48F, 0.7F);
                level.m_8767_(new BlockParticleOption(ParticleTypes.f_123794_, Blocks.f_50069_.m_49966_()), sound.m_123341_() + 0.5D, sound.m_123342_() + 0.5D, sound.m_123343_() + 0.5D, 10, 0.2D, 0.2D, 0.2D, 0.02D);
            });
        }
        return true;
    }

    public static boolean homeColdZone(ServerLevel level, ServerPlayer player, HomeData data) {
        // Five pulses 12 ticks apart, each read from the player's position when it runs.
        for (int i = 0; i < 5; i++) {
            HomeHauntManager.scheduleDelayedAction(level, i * 12, () -> {
                level.m_8767_(ParticleTypes.f_123796_, player.m_20185_(), player.m_20186_() + 1.4D, player.m_20189_(), 16, 2.0D, 0.4D, 2.0D, 0.006D);
                // Each pulse applies a 35-tick effect. With pulses at 0, 12, 24, 36 and 48, the
                // effects overlap and cover about tick 0 to tick 83.
                player.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 35, 0, true, false));
            });
        }
        return true;
    }

    public static boolean petScare(ServerLevel level, ServerPlayer player, HomeData data) {
        // Only tamable animals in the home box for which m_21830_(player) holds are chosen.
        List<TamableAnimal> pets = level.m_6443_(TamableAnimal.class, homeBox(data, 24.0D), pet -> pet.m_21830_(player));
        if (pets.isEmpty()) {
            return false;
        }

        TamableAnimal pet = pets.get(level.f_46441_.m_188503_(pets.size()));
        // The pet looks toward the first exposed block within 8 of itself, or toward the home
        // position if there is none.
        BlockPos wall = findWall(level, pet.m_20183_(), 8).orElse(data.getHomePos());
        pet.m_21563_().m_24946_(wall.m_123341_() + 0.5D, wall.m_123342_() + 0.5D, wall.m_123343_() + 0.5D);
        pet.m_21839_(false);
        level.m_5594_(null, pet.m_20183_(), SoundEvents.f_12625_, SoundSource.NEUTRAL, 0.4F, 0.6F);
        return true;
    }

    public static boolean chatHallucination(ServerLevel level, ServerPlayer player, HomeData data) {
        // Built on each call. One of the four lines is picked at random and sent to this player
        // only.
        String[] messages = {
                "Someone joined the game",
                "You are not alone",
                "Someone left the game",
                "Home position changed"
        };
        player.m_213846_(Component.m_237113_(messages[level.f_46441_.m_188503_(messages.length)]).m_130944_(ChatFormatting.GRAY, ChatFormatting.ITALIC));
        return true;
    }

    public static boolean inventoryBlink(ServerLevel level, ServerPlayer player, HomeData data) {
        // Returns false when f_36096_ and f_36095_ are the same object. Otherwise the player's
        // m_6915_ is called and a cue plays.
        if (player.f_36096_ == player.f_36095_) {
            return false;
        }
        player.m_6915_();
        level.m_5594_(null, player.m_20183_(), SoundEvents.f_11713_, SoundSource.PLAYERS, 0.35F, 0.55F);
        return true;
    }

    public static boolean windowHandprint(ServerLevel level, ServerPlayer player, HomeData data) {
        Optional<BlockPos> windowPos = HomeStructureAnalyzer.findWindow(level, data.getHomePos(), 22);
        if (windowPos.isEmpty()) {
            return false;
        }

        BlockPos pos = windowPos.get();
        // The guest is spawned first (lifetime 72) on the window's free side farthest from the
        // player. The particles follow at ticks 0 to 48.
        spawnActionAgainstBlock(level, player, data, pos, 72, HouseguestEntity.ACTION_HANDPRINT, true);
        for (int i = 0; i < 5; i++) {
            // The spread is 0.18 on x and 0.22 on y but only 0.02 on z, so each burst is thin
            // along the z axis whatever way the window faces.
            HomeHauntManager.scheduleDelayedAction(level, i * 12, () -> level.m_8767_(ParticleTypes.f_123762_, pos.m_123341_() + 0.5D, pos.m_123342_() + 0.55D, pos.m_123343_() + 0.5D, 18, 0.18D, 0.22D, 0.02D, 0.001D));
        }
        return true;
    }

    public static boolean bedroomBlackout(ServerLevel level, ServerPlayer player, HomeData data) {
        // Box of 29 × 12 × 29 around the player, nearest 12 by the sort. isDarkenableLight also
        // accepts any block with the LIT property.
        List<BlockPos> lights = BlockPos.m_121990_(player.m_20183_().m_7918_(-14, -5, -14), player.m_20183_().m_7918_(14, 6, 14))
                .map(BlockPos::m_7949_)
                .filter(pos -> isDarkenableLight(level.m_8055_(pos)))
                .sorted(Comparator.comparingDouble(pos -> pos.m_123331_(player.m_20183_())))
                .limit(12)
                .toList();

        // Without any light nearby, a shorter effect (110 ticks) and a quieter drone play, and the
        // result of turnAround is returned.
        if (lights.isEmpty()) {
            player.m_7292_(new MobEffectInstance(MobEffects.f_216964_, 110, 0, true, false));
            level.m_5594_(null, player.m_20183_(), ModSounds.LOW_DRONE.get(), SoundSource.HOSTILE, 0.45F, 0.72F);
            return turnAround(level, player, data);
        }

        level.m_5594_(null, player.m_20183_(), ModSounds.LOW_DRONE.get(), SoundSource.HOSTILE, 0.55F, 0.65F);
        player.m_7292_(new MobEffectInstance(MobEffects.f_216964_, 120, 0, true, false));
        for (int i = 0; i < lights.size(); i++) {
            BlockPos pos = lights.get(i);
            // Lights go dark 5 ticks apart, nearest first. With 12 lights the last starts at tick
            // 55.
            HomeHauntManager.scheduleDelayedAction(level, i * 5, () -> {
                level.m_8767_(ParticleTypes.f_123755_, pos.m_123341_() + 0.5D, pos.m_123342_() + 0.65D, pos.m_123343_() + 0.5D, 12, 0.2D, 0.2D, 0.2D, 0.012D);
                level.m_5594_(null, pos, ModSounds.TORCH_FLICKER.get(), SoundSource.BLOCKS, 0.46F, 0.55F + level.f_46441_.m_188501_() * 0.15F);
                // Each light gets its own random darkness length of 100 to 179 ticks, drawn when
                // its step runs.
                HomeHauntManager.temporarilyDarkenLight(level, pos, 100 + level.f_46441_.m_188503_(80));
            });
        }

        // The stare fires at tick 34 to 51, so it can come before the last lights go dark.
        // turnAround runs only when doorwayStare returns false.
        HomeHauntManager.scheduleDelayedAction(level, 34 + level.f_46441_.m_188503_(18), () -> {
            if (!doorwayStare(level, player, data)) {
                turnAround(level, player, data);
            }
        });
        return true;
    }

    public static boolean doorwayStare(ServerLevel level, ServerPlayer player, HomeData data) {
        // The search starts at the focus position when one is set, otherwise at the home. If
        // nothing is found within 26, a second search runs within 14 of the player.
        Optional<BlockPos> doorPos = HomeStructureAnalyzer.findImportantDoor(level, data.hasFocusPos() ? data.getFocusPos() : data.getHomePos(), 26)
                .or(() -> HomeStructureAnalyzer.findImportantDoor(level, player.m_20183_(), 14));
        if (doorPos.isPresent()) {
            BlockPos pos = doorPos.get();
            // The found door becomes the new focus, so the next search starts there.
            data.setFocusPos(pos);
            level.m_5594_(null, pos, ModSounds.CLOTH_DRAG.get(), SoundSource.HOSTILE, 0.42F, 0.55F);
            // The listening guest stands on the door's free side farthest from the player. The
            // spawn result becomes the return value.
            return spawnActionAgainstBlock(level, player, data, pos, 86, HouseguestEntity.ACTION_LISTEN, true);
        }

        // Without a door, the darkest standing spot 8 to 18 blocks behind the player is used, or
        // the point 5 blocks behind.
        BlockPos shadow = findDarkStandingSpot(level, player, 8, 18).orElse(behind(player, 5.0D));
        level.m_5594_(null, shadow, ModSounds.CLOTH_DRAG.get(), SoundSource.HOSTILE, 0.36F, 0.5F);
        return spawnShadowAt(level, player, data, shadow, 52, false);
    }

    public static boolean turnAround(ServerLevel level, ServerPlayer player, HomeData data) {
        // The whisper plays 1.6 blocks behind the player.
        BlockPos firstWhisper = behind(player, 1.6D);
        level.m_5594_(null, firstWhisper, ModSounds.WHISPER.get(), SoundSource.HOSTILE, 0.5F, 0.62F);
        player.m_5661_(Component.m_237113_("Don't turn around.").m_130944_(ChatFormatting.DARK_GRAY, ChatFormatting.ITALIC), true);
        // The position behind the player is worked out again after 32 ticks, so if the player has
        // turned, the guest appears behind their new facing.
        HomeHauntManager.scheduleDelayedAction(level, 32, () -> {
            BlockPos pos = behind(player, 2.8D);
            level.m_5594_(null, pos, ModSounds.HOUSEGUEST_BREATH.get(), SoundSource.HOSTILE, 0.5F, 0.45F);
            spawnActionAt(level, player, data, pos, player.m_146892_(), 38, HouseguestEntity.ACTION_REACH);
        });
        return true;
    }

    public static boolean lockedIn(ServerLevel level, ServerPlayer player, HomeData data) {
        List<BlockPos> closables = new ArrayList<>();
        // Scans a 31 × 8 × 31 box (7,688 positions) around the player. Every door or trapdoor that
        // has the OPEN property is collected, whatever its current value.
        for (BlockPos scan : BlockPos.m_121940_(player.m_20183_().m_7918_(-15, -3, -15), player.m_20183_().m_7918_(15, 4, 15))) {
            BlockPos pos = scan.m_7949_();
            BlockState state = level.m_8055_(pos);
            if ((state.m_60734_() instanceof DoorBlock || state.m_60734_() instanceof TrapDoorBlock)
                    && state.m_61138_(BlockStateProperties.f_61446_)) {
                closables.add(pos);
            }
        }

        if (closables.isEmpty()) {
            return false;
        }

        // The two effects and the message apply only when at least one door or trapdoor was found.
        player.m_7292_(new MobEffectInstance(MobEffects.f_216964_, 80, 0, true, false));
        player.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 45, 0, true, false));
        player.m_5661_(Component.m_237113_("Every exit answers at once.").m_130944_(ChatFormatting.DARK_GRAY, ChatFormatting.ITALIC), true);
        // Only the first 10 matches in scan order are closed. Each gets a sound 4 ticks after the
        // one before, for example ticks 0 to 36 for 10 of them, whether or not it was actually
        // open.
        for (int i = 0; i < Math.min(closables.size(), 10); i++) {
            BlockPos pos = closables.get(i);
            BlockState state = level.m_8055_(pos);
            // State is re-read here, and only a block whose OPEN value is true gets set to
            // false.
            if (state.m_61138_(BlockStateProperties.f_61446_) && state.m_61143_(BlockStateProperties.f_61446_)) {
                level.m_7731_(pos, state.m_61124_(BlockStateProperties.f_61446_, false), 10);
            }
            HomeHauntManager.scheduleDelayedAction(level, i * 4, () -> level.m_5594_(null, pos, SoundEvents.f_12012_, SoundSource.BLOCKS, 0.42F, 0.45F + level.f_46441_.m_188501_() * 0.12F));
        }

        // The focus is picked from the whole list, so with 14 matches it may be one of the four
        // that were not closed.
        BlockPos focus = closables.get(level.f_46441_.m_188503_(closables.size()));
        data.setFocusPos(focus);
        // The rattling guest appears 26 ticks later on the focus block's free side farthest from
        // the player.
        HomeHauntManager.scheduleDelayedAction(level, 26, () -> spawnActionAgainstBlock(level, player, data, focus, 62, HouseguestEntity.ACTION_DOOR_RATTLE, true));
        return true;
    }

    public static boolean sleepParalysis(ServerLevel level, ServerPlayer player, HomeData data) {
        // Threshold 49.0 against the squared distance from the bed centre.
        if (player.m_20238_(Vec3.m_82512_(data.getHomePos())) > 49.0D) {
            return false;
        }

        BlockPos bed = data.getHomePos();
        player.m_7292_(new MobEffectInstance(MobEffects.f_216964_, 130, 0, true, false));
        // Of the three effects, this one has amplifier 3 and the shortest length (95 ticks). The
        // others use amplifier 0 for 130 and 120 ticks.
        player.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 95, 3, true, false));
        player.m_7292_(new MobEffectInstance(MobEffects.f_19613_, 120, 0, true, false));
        player.m_5661_(Component.m_237113_("You wake up, but your body does not.").m_130944_(ChatFormatting.DARK_GRAY, ChatFormatting.ITALIC), true);
        level.m_5594_(null, bed, ModSounds.BED_CREAK.get(), SoundSource.HOSTILE, 0.7F, 0.55F);
        for (int i = 0; i < 5; i++) {
            final int step = i;
            // Drags run at ticks 14, 27, 40, 53 and 66 around the bed. Their volume grows by 0.03
            // per step, from 0.38 to 0.50.
            HomeHauntManager.scheduleDelayedAction(level, 14 + i * 13, () -> {
                BlockPos pos = bed.m_7918_(level.f_46441_.m_188503_(5) - 2, 0, level.f_46441_.m_188503_(5) - 2);
                level.m_5594_(null, pos, ModSounds.CLOTH_DRAG.get(), SoundSource.HOSTILE, 0.38F + step * 0.03F, 0.58F);
            });
        }
        // The crawling guest arrives at tick 70, just after the last drag at 66.
        HomeHauntManager.scheduleDelayedAction(level, 70, () -> spawnActionAgainstBlock(level, player, data, bed, 54, HouseguestEntity.ACTION_CRAWL, false));
        return true;
    }

    public static boolean eyesInDark(ServerLevel level, ServerPlayer player, HomeData data) {
        Optional<BlockPos> spot = findDarkStandingSpot(level, player, 9, 22);
        if (spot.isEmpty()) {
            return false;
        }

        BlockPos pos = spot.get();
        level.m_5594_(null, pos, ModSounds.LOW_DRONE.get(), SoundSource.HOSTILE, 0.36F, 0.85F);
        // The particles are 1.8 above the spot's floor, near head height for a figure standing
        // there.
        level.m_8767_(ParticleTypes.f_235898_, pos.m_123341_() + 0.5D, pos.m_123342_() + 1.8D, pos.m_123343_() + 0.5D, 4, 0.08D, 0.05D, 0.08D, 0.0D);
        // The focus is set even if the shadow cannot be spawned at that spot.
        data.setFocusPos(pos);
        // The shadow lifetime is 30 plus a random 0 to 15 ticks.
        return spawnShadowAt(level, player, data, pos, 30 + level.f_46441_.m_188503_(16), false);
    }

    public static boolean theHouseLearns(ServerLevel level, ServerPlayer player, HomeData data) {
        String name = SomeonesHomeConfig.streamerMode() ? "you" : player.m_36316_().getName();
        String[] lowPressure = {
                "I know where you sleep, " + name + ".",
                "The house knows your footsteps.",
                "You made it easy to find you.",
                "That sound was inside."
        };
        String[] highPressure = {
                "I learned the sound of your lock.",
                "You looked away too slowly.",
                "You always check the same door.",
                "Leaving only teaches me where you return."
        };
        // A pressure of 55 or more picks the second message set. loreNote uses the same 55 limit.
        String[] messages = data.getHauntPressure() >= 55 ? highPressure : lowPressure;
        player.m_213846_(Component.m_237113_(messages[level.f_46441_.m_188503_(messages.length)]).m_130944_(ChatFormatting.DARK_RED, ChatFormatting.ITALIC));
        level.m_5594_(null, player.m_20183_(), ModSounds.WHISPER.get(), SoundSource.HOSTILE, 0.48F, 0.52F);

        // Each branch uses its own random boolean. At haunting level 4 or higher a failed first
        // draw still allows the second, while below level 4 only the sign change can follow.
        if (data.getHauntingLevel() >= 4 && level.f_46441_.m_188499_()) {
            HomeHauntManager.scheduleDelayedAction(level, 28, () -> turnAround(level, player, data));
        } else if (level.f_46441_.m_188499_()) {
            signMessageChange(level, player, data);
        }
        return true;
    }

    public static boolean falseCaveSound(ServerLevel level, ServerPlayer player, HomeData data) {
        // With no focus set, the sound comes from 2 blocks below the player, offset -8 to 8 on x
        // and z. Example: rolls of 0 and 16 give (-8, -2, +8).
        BlockPos pos = data.hasFocusPos() ? data.getFocusPos() : player.m_20183_().m_7918_(level.f_46441_.m_188503_(17) - 8, -2, level.f_46441_.m_188503_(17) - 8);
        level.m_5594_(null, pos, ModSounds.WRONG_CAVE.get(), SoundSource.AMBIENT, 0.55F, 0.75F + level.f_46441_.m_188501_() * 0.18F);
        return true;
    }

    public static boolean rovingOutsideFootsteps(ServerLevel level, ServerPlayer player, HomeData data) {
        BlockPos center = data.getHomePos();
        // The radius (8 to 14) and step count (8 to 12) are drawn once, so every step of one run
        // shares them.
        double radius = 8.0D + level.f_46441_.m_188500_() * 6.0D;
        int count = 8 + level.f_46441_.m_188503_(5);
        for (int i = 0; i < count; i++) {
            final int step = i;
            // The multiplier is drawn again for each step, so delays do not always increase. Step
            // 2 at 11 gives tick 22, while step 3 at 7 gives tick 21.
            HomeHauntManager.scheduleDelayedAction(level, step * (7 + level.f_46441_.m_188503_(5)), () -> {
                // The angles are spaced evenly around the circle, each with up to 0.3 radians of
                // random jitter added when it runs.
                double angle = Math.PI * 2.0D * step / count + level.f_46441_.m_188500_() * 0.3D;
                // Steps use the player's Y when each one runs, not the home's Y.
                BlockPos pos = BlockPos.m_274561_(center.m_123341_() + 0.5D + Math.cos(angle) * radius, player.m_20186_(), center.m_123343_() + 0.5D + Math.sin(angle) * radius);
                BlockState ground = level.m_8055_(pos.m_7495_());
                level.m_5594_(null, pos, ground.m_60827_().m_56776_(), SoundSource.HOSTILE, 0.24F, 0.62F + level.f_46441_.m_188501_() * 0.10F);
            });
        }
        return true;
    }

    public static boolean coldBreath(ServerLevel level, ServerPlayer player, HomeData data) {
        for (int i = 0; i < 6; i++) {
            HomeHauntManager.scheduleDelayedAction(level, i * 8, () -> {
                // The point 0.65 blocks in front of the eyes is worked out again for each of the
                // six puffs, so the breath follows the player's head.
                Vec3 front = player.m_146892_().m_82549_(player.m_20154_().m_82541_().m_82490_(0.65D));
                level.m_8767_(ParticleTypes.f_123796_, front.f_82479_, front.f_82480_ - 0.12D, front.f_82481_, 12, 0.12D, 0.08D, 0.12D, 0.004D);
            });
        }
        level.m_5594_(null, player.m_20183_(), ModSounds.HOUSEGUEST_BREATH.get(), SoundSource.HOSTILE, 0.34F, 0.38F);
        return true;
    }

    public static boolean ceilingSettle(ServerLevel level, ServerPlayer player, HomeData data) {
        // Checks 2 to 8 blocks up and stops at the first non-air block. Unlike ceilingCrawl, no
        // guest is spawned.
        for (int y = 2; y <= 8; y++) {
            BlockPos ceiling = player.m_20183_().m_6630_(y);
            BlockState state = level.m_8055_(ceiling);
            if (!state.m_60795_()) {
                level.m_5594_(null, ceiling, ModSounds.SOFT_CREAK.get(), SoundSource.BLOCKS, 0.48F, 0.72F);
                level.m_8767_(new BlockParticleOption(ParticleTypes.f_123794_, state), ceiling.m_123341_() + 0.5D, ceiling.m_123342_() - 0.05D, ceiling.m_123343_() + 0.5D, 12, 0.45D, 0.02D, 0.45D, 0.01D);
                return true;
            }
        }
        return false;
    }

    public static boolean roofRainSteps(ServerLevel level, ServerPlayer player, HomeData data) {
        // The event only runs while level.m_46471_() is true.
        if (!level.m_46471_()) {
            return false;
        }

        // A roof above the player is preferred. findRoof near the home is called only when none is
        // found, and orElse(null) turns its empty result into the null checked next.
        BlockPos start = findRoofAbove(level, player.m_20183_()).orElseGet(() -> HomeStructureAnalyzer.findRoof(level, data.getHomePos()).orElse(null));
        if (start == null) {
            return false;
        }

        for (int i = 0; i < 5; i++) {
            final int step = i;
            HomeHauntManager.scheduleDelayedAction(level, step * 12, () -> {
                // All five steps keep the start's Y. Only x and z get a random -2 to 2 offset.
                BlockPos pos = start.m_7918_(level.f_46441_.m_188503_(5) - 2, 0, level.f_46441_.m_188503_(5) - 2);
                level.m_5594_(null, pos, ModSounds.ROOF_STEP.get(), SoundSource.HOSTILE, 0.38F, 0.62F + level.f_46441_.m_188501_() * 0.12F);
            });
        }
        return true;
    }

    public static boolean interruptedCraft(ServerLevel level, ServerPlayer player, HomeData data) {
        // Uses the same gate as inventoryBlink, and adds a whisper and an action-bar line.
        if (player.f_36096_ == player.f_36095_) {
            return false;
        }
        player.m_6915_();
        level.m_5594_(null, player.m_20183_(), ModSounds.WHISPER.get(), SoundSource.HOSTILE, 0.38F, 0.5F);
        player.m_5661_(Component.m_237113_("Not that.").m_130944_(ChatFormatting.DARK_GRAY, ChatFormatting.ITALIC), true);
        return true;
    }

    public static boolean loreNote(ServerLevel level, ServerPlayer player, HomeData data) {
        // Off in config means false, with nothing placed.
        if (!SomeonesHomeConfig.enableLoreNotes()) {
            return false;
        }

        Optional<ContainerSpot> spot = findContainerWithSpace(level, data.getHomePos(), 22);
        if (spot.isEmpty()) {
            return false;
        }

        ItemStack note = new ItemStack(Items.f_42516_);
        // The note's name is random lore text. The same pressure limit as theHouseLearns (55)
        // picks which set it comes from.
        note.m_41714_(Component.m_237113_(HauntTuning.randomLore(level.f_46441_, data.getHauntPressure() >= 55)).m_130940_(ChatFormatting.DARK_RED));
        ContainerSpot target = spot.get();
        // The slot was found empty in this same call, so nothing already in the container is
        // overwritten.
        target.container.m_6836_(target.slot, note);
        target.container.m_6596_();
        level.m_5594_(null, target.pos, ModSounds.LATCH_CLICK.get(), SoundSource.BLOCKS, 0.28F, 0.8F);
        data.setFocusPos(target.pos);
        return true;
    }

    public static boolean chestGift(ServerLevel level, ServerPlayer player, HomeData data) {
        // Gated by the same lore-note switch as loreNote, not by a separate setting.
        if (!SomeonesHomeConfig.enableLoreNotes()) {
            return false;
        }

        Optional<ContainerSpot> spot = findContainerWithSpace(level, data.getHomePos(), 22);
        if (spot.isEmpty()) {
            return false;
        }

        // One of two items is picked by a random boolean. Either one is renamed "For later" before
        // it is placed.
        ItemStack gift = new ItemStack(level.f_46441_.m_188499_() ? Items.f_41866_ : Items.f_42583_);
        gift.m_41714_(Component.m_237113_("For later").m_130944_(ChatFormatting.DARK_GRAY, ChatFormatting.ITALIC));
        ContainerSpot target = spot.get();
        target.container.m_6836_(target.slot, gift);
        target.container.m_6596_();
        level.m_5594_(null, target.pos, ModSounds.CHEST_CREAK.get(), SoundSource.BLOCKS, 0.45F, 0.55F);
        data.setFocusPos(target.pos);
        return true;
    }

    public static boolean fakeFriendDeath(ServerLevel level, ServerPlayer player, HomeData data) {
        if (!SomeonesHomeConfig.enableFakeDeathMessages()) {
            return false;
        }

        // 64.0 * 64.0 = 4096 is compared with the squared distance, giving a 64-block radius. Only
        // players in this level count, and the target player is excluded.
        List<ServerPlayer> others = level.m_6907_().stream().filter(other -> other != player && other.m_20280_(player) < 64.0D * 64.0D).toList();
        if (others.isEmpty()) {
            return false;
        }

        // One nearby player is picked at random, and their profile name goes into each message.
        ServerPlayer other = others.get(level.f_46441_.m_188503_(others.size()));
        String[] messages = {
                other.m_36316_().getName() + " was slain by Houseguest",
                other.m_36316_().getName() + " disappeared",
                other.m_36316_().getName() + " hit the ground too hard escaping something"
        };
        // The message is sent only to the haunted player, not to the player it names.
        player.m_213846_(Component.m_237113_(messages[level.f_46441_.m_188503_(messages.length)]).m_130944_(ChatFormatting.DARK_RED, ChatFormatting.ITALIC));
        level.m_5594_(null, player.m_20183_(), ModSounds.WIND_VOICE.get(), SoundSource.HOSTILE, 0.36F, 0.60F);
        return true;
    }

    public static boolean compassDrift(ServerLevel level, ServerPlayer player, HomeData data) {
        // Either of the two items in the inventory is enough to show the message.
        boolean hasCompass = player.m_150109_().m_36063_(new ItemStack(Items.f_42522_)) || player.m_150109_().m_36063_(new ItemStack(Items.f_220211_));
        if (!hasCompass) {
            return false;
        }
        player.m_5661_(Component.m_237113_("Your compass points toward the room behind you.").m_130944_(ChatFormatting.DARK_GRAY, ChatFormatting.ITALIC), true);
        level.m_5594_(null, player.m_20183_(), ModSounds.WIND_VOICE.get(), SoundSource.PLAYERS, 0.24F, 0.9F);
        return true;
    }

    /**
     * Returns false when the block has no free standing side or the spawn fails. Many callers
     * ignore this and return true anyway.
     */
    private static boolean spawnActionAgainstBlock(ServerLevel level, ServerPlayer player, HomeData data, BlockPos blockPos, int lifetimeTicks, int actionMode, boolean playerSide) {
        var spot = findActionSpotAgainstBlock(level, blockPos, player, playerSide);
        return spot.isPresent() && spawnActionAt(level, player, data, spot.get().feet, spot.get().target, lifetimeTicks, actionMode);
    }

    // Picks the free standing spot beside the block that is farthest from (or nearest to) the player.
    private static Optional<ActionSpot> findActionSpotAgainstBlock(ServerLevel level, BlockPos blockPos, ServerPlayer player, boolean playerSide) {
        ActionSpot best = null;
        // With playerSide true, the loop keeps the largest distance, so any real distance (0 or
        // more) beats -1. Otherwise it keeps the smallest. Ties keep the earlier direction in the
        // horizontal plane's order.
        double bestDistance = playerSide ? -1.0D : Double.MAX_VALUE;
        for (Direction direction : Direction.Plane.HORIZONTAL) {
            BlockPos neighbor = blockPos.m_121945_(direction);
            // A neighbour qualifies only if it and the block above it both are air, and the
            // block below has a sturdy upward face. This is the same rule spawnActionAt
            // applies, so a spot found here is not rejected there.
            if (!level.m_8055_(neighbor).m_60795_() || !level.m_8055_(neighbor.m_7494_()).m_60795_()) {
                continue;
            }
            BlockPos below = neighbor.m_7495_();
            if (!level.m_8055_(below).m_60783_(level, below, Direction.UP)) {
                continue;
            }

            // This is the squared distance from the player to the neighbour's centre. Example: a
            // neighbour 3 blocks east and 1 north scores about 10.
            double distance = player.m_20238_(Vec3.m_82512_(neighbor));
            boolean better = playerSide ? distance > bestDistance : distance < bestDistance;
            if (better) {
                bestDistance = distance;
                // The target is the anchor block's centre, so the guest spawned there faces the
                // block, not the player.
                best = new ActionSpot(neighbor.m_7949_(), Vec3.m_82512_(blockPos));
            }
        }
        return Optional.ofNullable(best);
    }

    private static boolean spawnActionAt(ServerLevel level, ServerPlayer player, HomeData data, BlockPos pos, Vec3 target, int lifetimeTicks, int actionMode) {
        // The spot and the block above must be air, and the block below must have a sturdy
        // upward face.
        if (!level.m_8055_(pos).m_60795_() || !level.m_8055_(pos.m_7494_()).m_60795_() || !level.m_8055_(pos.m_7495_()).m_60783_(level, pos.m_7495_(), Direction.UP)) {
            return false;
        }

        // If the entity type makes no entity, the method reports failure and nothing is added.
        HouseguestEntity guest = ModEntities.HOUSEGUEST.get().m_20615_(level);
        if (guest == null) {
            return false;
        }

        // Example: a target one block toward +x gives dx = 1 and dz = 0. The angle is 0, so the
        // yaw is -90. A target toward +z gives π/2, which is 90 degrees, so the yaw is 0.
        double dx = target.f_82479_ - (pos.m_123341_() + 0.5D);
        double dz = target.f_82481_ - (pos.m_123343_() + 0.5D);
        // 57.2957763671875 is 180/π as a float. It turns the radian result of Mth.atan2 into
        // degrees before the 90-degree offset is applied.
        float yaw = (float) (Mth.m_14136_(dz, dx) * 57.2957763671875D) - 90.0F;
        // Position, home, target and action mode are all set before the entity is added to the
        // level.
        guest.m_7678_(pos.m_123341_() + 0.5D, pos.m_123342_(), pos.m_123343_() + 0.5D, yaw, 0.0F);
        guest.setHome(data.getHomeDimension(), data.getHomePos());
        guest.m_6710_(player);
        guest.setActionMode(actionMode, lifetimeTicks);
        level.m_7967_(guest);
        return true;
    }

    private static boolean spawnShadowAt(ServerLevel level, ServerPlayer player, HomeData data, BlockPos pos, int lifetime, boolean hideBehind) {
        // Only the spot and the block above it need to be air. There is no floor check here, so a
        // shadow can be placed over empty space.
        if (!level.m_8055_(pos).m_60795_() || !level.m_8055_(pos.m_7494_()).m_60795_()) {
            return false;
        }

        HouseguestEntity guest = ModEntities.HOUSEGUEST.get().m_20615_(level);
        if (guest == null) {
            return false;
        }

        // The direction runs from the spot's centre to the player's feet, so the shadow's yaw
        // points at the player.
        Vec3 toPlayer = player.m_20182_().m_82546_(Vec3.m_82512_(pos));
        float yaw = (float) (Mth.m_14136_(toPlayer.f_82481_, toPlayer.f_82479_) * 57.2957763671875D) - 90.0F;
        double sideOffset = hideBehind ? 0.25D : 0.0D;
        // The hide offset moves the shadow along +x only, whichever side of the anchor it stands
        // on.
        guest.m_7678_(pos.m_123341_() + 0.5D + sideOffset, pos.m_123342_(), pos.m_123343_() + 0.5D, yaw, 0.0F);
        guest.setHome(data.getHomeDimension(), data.getHomePos());
        guest.m_6710_(player);
        guest.setShadowMode(true);
        guest.setShadowLifetime(lifetime);
        level.m_7967_(guest);
        return true;
    }

    private static Optional<BlockPos> findDarkStandingSpot(ServerLevel level, ServerPlayer player, int minDistance, int maxDistance) {
        // The look vector keeps its vertical part, so looking up or down shortens both the
        // backward reach and the sideways vector. Looking straight up makes every probe land in
        // the player's own column.
        Vec3 look = player.m_20154_().m_82541_();
        Vec3 side = new Vec3(-look.f_82481_, 0.0D, look.f_82479_);
        BlockPos best = null;
        int bestLight = 16;
        for (int attempt = 0; attempt < 36; attempt++) {
            // There are 36 probes, each behind the player at a random distance in [min, max) with
            // a random sideways offset of up to ±7 blocks.
            double distance = minDistance + level.f_46441_.m_188500_() * (maxDistance - minDistance);
            double sideways = (level.f_46441_.m_188500_() - 0.5D) * 14.0D;
            Vec3 base = player.m_20182_().m_82546_(look.m_82490_(distance)).m_82549_(side.m_82490_(sideways));
            BlockPos around = BlockPos.m_274561_(base.f_82479_, player.m_20186_(), base.f_82481_);
            // Each column is scanned from 4 above the player's Y down to 4 below, so the highest
            // standing cell is found first.
            for (int y = 4; y >= -4; y--) {
                BlockPos candidate = around.m_7918_(0, y, 0);
                BlockPos below = candidate.m_7495_();
                if (level.m_8055_(candidate).m_60795_()
                        && level.m_8055_(candidate.m_7494_()).m_60795_()
                        && level.m_8055_(below).m_60783_(level, below, Direction.UP)) {
                    int light = level.m_46803_(candidate);
                    // Keeps the lowest light level seen. Starting at 16 lets any light level 0
                    // to 15 win, and ties keep the earliest probe.
                    if (light < bestLight) {
                        bestLight = light;
                        best = candidate.m_7949_();
                    }
                    // The column scan stops at the first standing cell even when it is not darker,
                    // so lower cells in that column are never compared.
                    break;
                }
            }
        }
        return Optional.ofNullable(best);
    }

    private static Optional<BlockPos> findRoofAbove(ServerLevel level, BlockPos base) {
        // Top-down from 9 to 2 above, the first non-air block with two free blocks over
        // it wins. The returned position is the block above it, where something could stand.
        for (int y = 9; y >= 2; y--) {
            BlockPos pos = base.m_6630_(y);
            // Example: a solid block 9 above with air at 10 and 11 returns the position 10 above.
            // A lower roof is only used when no higher one qualifies.
            if (!level.m_8055_(pos).m_60795_() && level.m_8055_(pos.m_7494_()).m_60795_() && level.m_8055_(pos.m_6630_(2)).m_60795_()) {
                return Optional.of(pos.m_7494_());
            }
        }
        return Optional.empty();
    }

    /**
     * Only the one storage block found by HomeStructureAnalyzer is checked. If it has no empty
     * slot, the result is empty and no other container is tried.
     */
    private static Optional<ContainerSpot> findContainerWithSpace(ServerLevel level, BlockPos center, int radius) {
        Optional<BlockPos> pos = HomeStructureAnalyzer.findStorage(level, center, radius);
        if (pos.isEmpty() || !(level.m_7702_(pos.get()) instanceof Container container)) {
            return Optional.empty();
        }
        for (int i = 0; i < container.m_6643_(); i++) {
            // Returns the lowest empty slot index.
            if (container.m_8020_(i).m_41619_()) {
                return Optional.of(new ContainerSpot(pos.get(), container, i));
            }
        }
        return Optional.empty();
    }

    private static boolean isDarkenableLight(BlockState state) {
        return TorchFlickerEvent.isSmallLightBlock(state) || state.m_61138_(BlockStateProperties.f_61443_);
    }

    /**
     * The box spans ±radius horizontally and -1 to +3 vertically, which is 13 × 5 × 13 = 845
     * positions for radius 6. The first match in scan order wins.
     */
    private static Optional<BlockPos> findWall(ServerLevel level, BlockPos center, int radius) {
        for (BlockPos scan : BlockPos.m_121940_(center.m_7918_(-radius, -1, -radius), center.m_7918_(radius, 3, radius))) {
            BlockPos pos = scan.m_7949_();
            // A block counts when it is not air and at least one of its four horizontal neighbours
            // is air.
            if (!level.m_8055_(pos).m_60795_() && Direction.Plane.HORIZONTAL.m_122557_().anyMatch(direction -> level.m_8055_(pos.m_121945_(direction)).m_60795_())) {
                return Optional.of(pos);
            }
        }
        return Optional.empty();
    }

    private static boolean isLookingAtGlass(ServerLevel level, ServerPlayer player, double distance) {
        Vec3 start = player.m_146892_();
        Vec3 step = player.m_20154_().m_82541_().m_82490_(0.5D);
        // Half-block steps. A distance of 6 gives 12 samples. The first non-air block that is
        // not glass ends the search.
        for (int i = 1; i <= distance * 2.0D; i++) {
            // Sampling starts at i = 1, so the first point checked is half a block past the eyes.
            BlockPos pos = BlockPos.m_274446_(start.m_82549_(step.m_82490_(i)));
            BlockState state = level.m_8055_(pos);
            if (WindowTapEvent.isGlassBlock(state)) {
                return true;
            }
            if (!state.m_60795_()) {
                return false;
            }
        }
        return false;
    }

    /**
     * Steps back from the feet along the normalised look vector, then keeps the player's own Y.
     * Looking straight down gives no horizontal offset, so the result is the player's own block.
     */
    private static BlockPos behind(ServerPlayer player, double distance) {
        Vec3 behind = player.m_20182_().m_82546_(player.m_20154_().m_82541_().m_82490_(distance));
        return BlockPos.m_274561_(behind.f_82479_, player.m_20186_(), behind.f_82481_);
    }

    /**
     * The box grows by radius on x and z and by half of it on y, on every side of the home block.
     * With 24 it is 49 blocks wide and 25 tall.
     */
    private static AABB homeBox(HomeData data, double radius) {
        return new AABB(data.getHomePos()).m_82377_(radius, radius / 2.0D, radius);
    }

    /**
     * pos is where the sound plays and the focus is set, container receives the item, and slot is
     * the empty index found by the search.
     */
    private record ContainerSpot(BlockPos pos, Container container, int slot) {
    }

    /**
     * feet is the block the guest stands in, and target is the point its yaw is turned toward.
     */
    private record ActionSpot(BlockPos feet, Vec3 target) {
    }
}
