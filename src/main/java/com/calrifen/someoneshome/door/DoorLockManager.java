/*
 * Keeps server-side locks on doors, stored per level in DoorLockSavedData under every block
 * position of a door set: both halves of the clicked door plus a matching neighbour door beside
 * it. handlePlayerRightClick toggles the lock when the player sneaks, and otherwise refuses to
 * open a locked set and shuts it instead. Lock changes near a haunted home also feed HomeData.
 * tryHouseguestUnlockNear lets a houseguest clear and open a locked door near itself or its target
 * before it starts its squeeze. Positions pass through baseDoorPos, so clicking either half of a
 * door reaches the same set.
 */
package com.calrifen.someoneshome.door;

import com.calrifen.someoneshome.advancement.ModAdvancements;
import com.calrifen.someoneshome.entity.HouseguestEntity;
import com.calrifen.someoneshome.haunting.HomeData;
import com.calrifen.someoneshome.haunting.HomeHauntManager;

import java.util.LinkedHashSet;
import java.util.Optional;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;

public final class DoorLockManager {
    private DoorLockManager() {
    }

    /**
     * Returns true when the click was handled here, either as a lock toggle or as a refused
     * opening. Returns false for non-door blocks, and for unlocked doors when the player is not
     * sneaking.
     */
    public static boolean handlePlayerRightClick(ServerPlayer player, ServerLevel level, BlockPos clickedPos) {
        BlockState state = level.m_8055_(clickedPos);
        if (!(state.m_60734_() instanceof DoorBlock)) {
            return false;
        }

        Set<BlockPos> doorSet = collectDoorSet(level, clickedPos);
        if (player.m_6144_()) {
            // Locks only when no block in the set is locked yet. A partly locked set, such as a
            // double door with one leaf locked, is unlocked as a whole instead.
            boolean shouldLock = doorSet.stream().noneMatch(pos -> DoorLockSavedData.get(level).isLocked(pos));
            setLocked(level, doorSet, shouldLock);
            if (shouldLock) {
                // Locking also shuts the set, so a locked door is never left standing open.
                closeDoors(level, doorSet);
                player.m_5661_(Component.m_237113_("The door is locked."), true);
                level.m_5594_(null, clickedPos, SoundEvents.f_12055_, SoundSource.BLOCKS, 0.65F, 1.25F);
                ModAdvancements.award(player, ModAdvancements.DOOR_LOCKED);
            } else {
                player.m_5661_(Component.m_237113_("The door is unlocked."), true);
                level.m_5594_(null, clickedPos, SoundEvents.f_12056_, SoundSource.BLOCKS, 0.65F, 1.2F);
            }
            // Called for both locking and unlocking; rememberDoorUse decides for itself whether
            // the use counts.
            rememberDoorUse(player, clickedPos, shouldLock);
            return true;
        }

        if (isAnyLocked(level, doorSet)) {
            // Any locked block blocks the whole set, and the set is shut again even if it was
            // open.
            closeDoors(level, doorSet);
            player.m_5661_(Component.m_237113_("The door will not open."), true);
            level.m_5594_(null, clickedPos, SoundEvents.f_12055_, SoundSource.BLOCKS, 0.45F, 0.7F);
            return true;
        }

        return false;
    }

    /**
     * Counts only when the player has a home, its haunting level is above zero and the player is
     * near it. Locking weighs more than unlocking: pressure 3 against 1, door memory 7 against 3,
     * and addInterest gets (1, 1, 3) against (1, 0, 1). The clicked door becomes the focus
     * position, and the data is saved back to the player.
     */
    private static void rememberDoorUse(ServerPlayer player, BlockPos clickedPos, boolean locked) {
        HomeData data = HomeData.get(player);
        if (!data.hasHome() || data.getHauntingLevel() <= 0 || !HomeHauntManager.isNearHome(player, data)) {
            return;
        }

        data.addHauntPressure(locked ? 3 : 1);
        data.incrementLockUseCount();
        data.addDoorMemory(locked ? 7 : 3);
        data.addInterest(1, locked ? 1 : 0, locked ? 3 : 1);
        data.setFocusPos(clickedPos);
        data.save(player);
    }

    public static boolean tryHouseguestUnlockNear(HouseguestEntity houseguest, LivingEntity target) {
        if (!(houseguest.m_9236_() instanceof ServerLevel level) || target == null) {
            return false;
        }

        // Proceeds only when m_188503_(8) returns 0; any other roll ends the attempt before any
        // block scan.
        if (houseguest.m_217043_().m_188503_(8) != 0) {
            return false;
        }

        // Looks first within radius 3 of the houseguest. It falls back to radius 5 around the
        // target only when the target is within 10 blocks, which is 100 in squared distance.
        Optional<BlockPos> lockedDoor = findLockedDoorNear(level, houseguest.m_20183_(), 3);
        if (lockedDoor.isEmpty() && target.m_20280_(houseguest) < 100.0D) {
            lockedDoor = findLockedDoorNear(level, target.m_20183_(), 5);
        }
        if (lockedDoor.isEmpty()) {
            return false;
        }

        // The found position may be either half of either leaf; collectDoorSet expands it to the
        // whole set before unlocking and opening.
        Set<BlockPos> doorSet = collectDoorSet(level, lockedDoor.get());
        setLocked(level, doorSet, false);
        openDoors(level, doorSet);
        level.m_5594_(null, lockedDoor.get(), SoundEvents.f_12056_, SoundSource.BLOCKS, 0.8F, 0.45F);
        houseguest.startDoorSqueeze(lockedDoor.get(), target);
        // Advancements go only to player targets; other living targets are still squeezed.
        if (target instanceof ServerPlayer player) {
            ModAdvancements.award(player, ModAdvancements.DOOR_UNLOCKED);
            ModAdvancements.award(player, ModAdvancements.SQUEEZE_ATTACK);
        }
        return true;
    }

    /**
     * An upper half maps to the block below it, so either half of a locked door reports locked.
     */
    public static boolean isLocked(ServerLevel level, BlockPos pos) {
        return DoorLockSavedData.get(level).isLocked(baseDoorPos(level, pos));
    }

    /**
     * Scans a box 2·radius+1 wide and 5 tall around the center and returns the first hit in scan
     * order. For each door block it checks only the lock on the lower half. Radius 3 covers 7×5×7
     * = 245 positions; radius 5 covers 605.
     */
    private static Optional<BlockPos> findLockedDoorNear(ServerLevel level, BlockPos center, int radius) {
        DoorLockSavedData data = DoorLockSavedData.get(level);
        BlockPos min = center.m_7918_(-radius, -2, -radius);
        BlockPos max = center.m_7918_(radius, 2, radius);
        for (BlockPos scan : BlockPos.m_121940_(min, max)) {
            BlockPos pos = scan.m_7949_();
            if (level.m_8055_(pos).m_60734_() instanceof DoorBlock && data.isLocked(baseDoorPos(level, pos))) {
                return Optional.of(pos);
            }
        }
        return Optional.empty();
    }

    /**
     * Each position is written separately, so every block of the set gets the same state.
     */
    private static void setLocked(ServerLevel level, Set<BlockPos> doorSet, boolean locked) {
        DoorLockSavedData data = DoorLockSavedData.get(level);
        for (BlockPos pos : doorSet) {
            data.setLocked(pos, locked);
        }
    }

    /**
     * Returns true on the first locked member. The set is never empty, because addDoorHalves
     * always adds the base position.
     */
    private static boolean isAnyLocked(ServerLevel level, Set<BlockPos> doorSet) {
        DoorLockSavedData data = DoorLockSavedData.get(level);
        for (BlockPos pos : doorSet) {
            if (data.isLocked(pos)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Changes only blocks that carry the f_61446_ property with the value true; blocks without it,
     * such as a broken half, are skipped.
     */
    private static void closeDoors(ServerLevel level, Set<BlockPos> doorSet) {
        for (BlockPos pos : doorSet) {
            BlockState state = level.m_8055_(pos);
            if (state.m_61138_(BlockStateProperties.f_61446_) && state.m_61143_(BlockStateProperties.f_61446_)) {
                level.m_7731_(pos, state.m_61124_(BlockStateProperties.f_61446_, false), 10);
            }
        }
    }

    /**
     * Mirror of closeDoors: sets f_61446_ to true wherever the property exists and is false.
     */
    private static void openDoors(ServerLevel level, Set<BlockPos> doorSet) {
        for (BlockPos pos : doorSet) {
            BlockState state = level.m_8055_(pos);
            if (state.m_61138_(BlockStateProperties.f_61446_) && !state.m_61143_(BlockStateProperties.f_61446_)) {
                level.m_7731_(pos, state.m_61124_(BlockStateProperties.f_61446_, true), 10);
            }
        }
    }

    /**
     * Builds the set in insertion order, starting with the clicked door's halves. It then adds
     * each neighbour of the base, in the facing.m_122427_() and facing.m_122428_() directions,
     * that is a door with the same f_61374_ value. Two doors side by side, each two blocks tall,
     * give four positions.
     */
    private static Set<BlockPos> collectDoorSet(ServerLevel level, BlockPos clickedPos) {
        Set<BlockPos> positions = new LinkedHashSet<>();
        BlockPos base = baseDoorPos(level, clickedPos);
        addDoorHalves(level, base, positions);

        BlockState baseState = level.m_8055_(base);
        if (baseState.m_60734_() instanceof DoorBlock && baseState.m_61138_(BlockStateProperties.f_61374_)) {
            Direction facing = baseState.m_61143_(BlockStateProperties.f_61374_);
            for (Direction direction : new Direction[] {facing.m_122427_(), facing.m_122428_()}) {
                BlockPos neighbor = base.m_121945_(direction);
                BlockState neighborState = level.m_8055_(neighbor);
                if (neighborState.m_60734_() instanceof DoorBlock
                        && neighborState.m_61138_(BlockStateProperties.f_61374_)
                        && neighborState.m_61143_(BlockStateProperties.f_61374_) == facing) {
                    addDoorHalves(level, neighbor, positions);
                }
            }
        }
        return positions;
    }

    /**
     * The base is added unconditionally. The block above is added when it is any DoorBlock,
     * without checking that it belongs to the same door.
     */
    private static void addDoorHalves(ServerLevel level, BlockPos base, Set<BlockPos> positions) {
        positions.add(base.m_7949_());
        BlockPos above = base.m_7494_();
        if (level.m_8055_(above).m_60734_() instanceof DoorBlock) {
            positions.add(above.m_7949_());
        }
    }

    /**
     * An upper half maps to the block below it; a lower half or any non-door block maps to itself.
     */
    private static BlockPos baseDoorPos(ServerLevel level, BlockPos pos) {
        BlockState state = level.m_8055_(pos);
        if (state.m_60734_() instanceof DoorBlock && state.m_61138_(BlockStateProperties.f_61401_)
                && state.m_61143_(BlockStateProperties.f_61401_) == DoubleBlockHalf.UPPER) {
            return pos.m_7495_().m_7949_();
        }
        return pos.m_7949_();
    }
}
