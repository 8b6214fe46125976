/*
 * Rearranges a haunted home when triggered: trigger rolls a series of random, config-gated
 * disturbances around the saved home position, ORs their success flags together, and on any
 * success plays one extra sound and grants an advancement. The container shuffle and the block
 * move both search within 18 blocks of home through HomeHauntManager.findNearbyBlock, while the
 * bed move searches within 2. After moving both bed halves, the bed move rewrites the home
 * position in HomeData and saves it for the player, so later events aim at the new bed. From
 * haunting level 3, the ExtraHauntEvents effects are also rolled.
 */
package com.calrifen.someoneshome.haunting.events;

import com.calrifen.someoneshome.advancement.ModAdvancements;
import com.calrifen.someoneshome.config.SomeonesHomeConfig;
import com.calrifen.someoneshome.haunting.HomeData;
import com.calrifen.someoneshome.haunting.HomeHauntManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.BarrelBlock;
import net.minecraft.world.level.block.BedBlock;
import net.minecraft.world.level.block.BlastFurnaceBlock;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.level.block.FurnaceBlock;
import net.minecraft.world.level.block.SmokerBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BedPart;

public final class BaseDisturbanceEvent {
    private BaseDisturbanceEvent() {
    }

    /**
     * Returns true when at least one disturbance changed the world.
     */
    public static boolean trigger(ServerLevel level, ServerPlayer player, HomeData data) {
        boolean changed = false;

        if (SomeonesHomeConfig.enableContainerRearrange() && level.f_46441_.m_188499_()) {
            changed = shuffleNearbyContainer(level, data.getHomePos());
        }
        // If the shuffle did nothing, the block move runs whenever it is enabled; if the shuffle
        // succeeded, it needs a further coin flip, so both happen together only about a quarter of
        // the time.
        if (SomeonesHomeConfig.enableBlockMovement() && (!changed || level.f_46441_.m_188499_())) {
            changed |= moveUtilityBlock(level, data.getHomePos());
        }
        // The bed move needs its own flag and block movement both enabled, haunting level 5 or
        // more, and a 1-in-4 roll.
        if (SomeonesHomeConfig.enableBedMoveDisturbance() && SomeonesHomeConfig.enableBlockMovement()
                && data.getHauntingLevel() >= 5 && level.f_46441_.m_188503_(4) == 0) {
            changed |= moveBedSlightly(level, player, data);
        }

        // Each extra effect gets its own roll (1 in 2 for the first three, 1 in 3 for the
        // trapdoor), so several can fire in one trigger.
        if (data.getHauntingLevel() >= 3) {
            if (level.f_46441_.m_188499_()) {
                changed |= ExtraHauntEvents.chestRenamed(level, player, data);
            }
            if (level.f_46441_.m_188499_()) {
                changed |= ExtraHauntEvents.signMessageChange(level, player, data);
            }
            if (level.f_46441_.m_188499_()) {
                changed |= ExtraHauntEvents.doorLeftOpen(level, player, data);
            }
            if (level.f_46441_.m_188503_(3) == 0) {
                changed |= ExtraHauntEvents.trapdoorTapping(level, player, data);
            }
        }

        // The shared sound and the advancement happen once per trigger, however many disturbances
        // succeeded.
        if (changed) {
            level.m_5594_(null, data.getHomePos(), SoundEvents.f_12626_, SoundSource.BLOCKS, 0.35F, 0.5F);
            ModAdvancements.award(player, ModAdvancements.BASE_DISTURBED);
        }

        return changed;
    }

    /**
     * Moves one item stack inside the chest or barrel that findNearbyBlock returns. Slots are
     * split into filled and empty lists. Example: a 27-slot chest holding stacks in slots 0 and 5
     * moves one of those two stacks into a random one of the 25 empty slots.
     */
    private static boolean shuffleNearbyContainer(ServerLevel level, BlockPos homePos) {
        Optional<BlockPos> containerPos = HomeHauntManager.findNearbyBlock(level, homePos, 18,
                BaseDisturbanceEvent::isContainerBlock);
        if (containerPos.isEmpty()) {
            return false;
        }

        BlockEntity blockEntity = level.m_7702_(containerPos.get());
        // The found block may have no Container block entity, in which case nothing is moved.
        if (!(blockEntity instanceof Container container)) {
            return false;
        }

        List<Integer> filled = new ArrayList<>();
        List<Integer> empty = new ArrayList<>();
        for (int slot = 0; slot < container.m_6643_(); slot++) {
            if (container.m_8020_(slot).m_41619_()) {
                empty.add(slot);
            } else {
                filled.add(slot);
            }
        }

        if (filled.isEmpty()) {
            return false;
        }

        // Move a stack into a free slot if there is one, otherwise swap two stacks
        if (!empty.isEmpty()) {
            int from = filled.get(level.f_46441_.m_188503_(filled.size()));
            int to = empty.get(level.f_46441_.m_188503_(empty.size()));
            // The stack is copied before the source slot is cleared, so the target slot holds its
            // own stack.
            ItemStack stack = container.m_8020_(from).m_41777_();
            container.m_6836_(to, stack);
            container.m_6836_(from, ItemStack.f_41583_);
        } else {
            if (filled.size() < 2) {
                return false;
            }
            // Both picks are independent, so the same slot can come up twice; that roll gives up
            // instead of retrying, which with exactly 2 filled slots happens half the time.
            int first = filled.get(level.f_46441_.m_188503_(filled.size()));
            int second = filled.get(level.f_46441_.m_188503_(filled.size()));
            if (first == second) {
                return false;
            }
            ItemStack firstStack = container.m_8020_(first).m_41777_();
            container.m_6836_(first, container.m_8020_(second).m_41777_());
            container.m_6836_(second, firstStack);
        }

        // Marks the container changed so the new slot layout is saved.
        container.m_6596_();
        return true;
    }

    /**
     * Moves one utility block (a barrel, furnace, smoker, blast furnace or the single block type
     * matched by identity) one step sideways. Only the block state is copied to the target, so the
     * block entity there starts out fresh; isSafeToMove refuses any container holding items, so no
     * items disappear. The new block is placed with flags 3 before the source is removed.
     */
    private static boolean moveUtilityBlock(ServerLevel level, BlockPos homePos) {
        Optional<BlockPos> source = HomeHauntManager.findNearbyBlock(level, homePos, 18,
                BaseDisturbanceEvent::isMovableUtilityBlock);
        if (source.isEmpty() || !isSafeToMove(level, source.get())) {
            return false;
        }

        Optional<BlockPos> target = findMoveTarget(level, source.get());
        if (target.isEmpty()) {
            return false;
        }

        BlockState state = level.m_8055_(source.get());
        level.m_7731_(target.get(), state, 3);
        level.m_7471_(source.get(), false);
        // Plays the moved block's own sound type at its new position.
        level.m_5594_(null, target.get(), state.m_60827_().m_56777_(), SoundSource.BLOCKS, 0.55F, 0.75F);
        return true;
    }

    /**
     * Tries the four horizontal neighbours in the order Direction.Plane.HORIZONTAL yields them. It
     * returns the first one where that cell and the cell above are air and the block below has a
     * sturdy top face. The first fitting side always wins, so a block with the same surroundings
     * moves the same way each time.
     */
    private static Optional<BlockPos> findMoveTarget(ServerLevel level, BlockPos sourcePos) {
        for (Direction direction : Direction.Plane.HORIZONTAL) {
            BlockPos target = sourcePos.m_121945_(direction);
            BlockPos below = target.m_7495_();
            if (level.m_8055_(target).m_60795_() && level.m_8055_(target.m_7494_()).m_60795_()
                    && level.m_8055_(below).m_60783_(level, below, Direction.UP)) {
                return Optional.of(target.m_7949_());
            }
        }
        return Optional.empty();
    }

    // Only blocks whose inventory is empty may be moved
    private static boolean isSafeToMove(ServerLevel level, BlockPos pos) {
        // A block without a Container block entity always passes.
        BlockEntity blockEntity = level.m_7702_(pos);
        if (blockEntity instanceof Container container) {
            for (int slot = 0; slot < container.m_6643_(); slot++) {
                if (!container.m_8020_(slot).m_41619_()) {
                    return false;
                }
            }
        }
        return true;
    }

    private static boolean isContainerBlock(BlockState state) {
        return state.m_60734_() instanceof ChestBlock || state.m_60734_() instanceof BarrelBlock;
    }

    private static boolean isMovableUtilityBlock(BlockState state) {
        return state.m_60713_(Blocks.f_50091_) || state.m_60734_() instanceof BarrelBlock
                || state.m_60734_() instanceof FurnaceBlock
                || state.m_60734_() instanceof SmokerBlock
                || state.m_60734_() instanceof BlastFurnaceBlock;
    }

    /**
     * Shifts the bed found within 2 blocks of home by one block, keeping its facing. The stored
     * position may be either half: the foot is found by stepping back against the facing from a
     * head, and the head is one step along the facing from the foot. Example: a bed facing north
     * with its head stored at z=10 has its foot at z=11.
     */
    private static boolean moveBedSlightly(ServerLevel level, ServerPlayer player, HomeData data) {
        Optional<BlockPos> savedBed = HomeHauntManager.findNearbyBlock(level, data.getHomePos(), 2,
                state -> state.m_60734_() instanceof BedBlock);
        if (savedBed.isEmpty()) {
            return false;
        }

        BlockPos savedPos = savedBed.get();
        BlockState savedState = level.m_8055_(savedPos);
        // The found block is checked again for the part and facing properties before they are
        // read.
        if (!(savedState.m_60734_() instanceof BedBlock) || !savedState.m_61138_(BedBlock.f_49440_)
                || !savedState.m_61138_(BedBlock.f_54117_)) {
            return false;
        }

        Direction facing = savedState.m_61143_(BedBlock.f_54117_);
        boolean savedWasHead = savedState.m_61143_(BedBlock.f_49440_) == BedPart.HEAD;
        BlockPos foot = savedWasHead ? savedPos.m_121945_(facing.m_122424_()) : savedPos;
        BlockPos head = foot.m_121945_(facing);
        BlockState footState = level.m_8055_(foot);
        BlockState headState = level.m_8055_(head);

        // Both derived cells must be bed halves with the expected parts, or the bed is left alone.
        if (!(footState.m_60734_() instanceof BedBlock) || !(headState.m_60734_() instanceof BedBlock)
                || footState.m_61143_(BedBlock.f_49440_) != BedPart.FOOT
                || headState.m_61143_(BedBlock.f_49440_) != BedPart.HEAD) {
            return false;
        }

        // The candidates are clockwise, counter-clockwise, backward and forward. A random offset
        // picks which one is tried first, and the rest follow in rotation. Example: offset 2 tries
        // backward, forward, clockwise, then counter-clockwise.
        Direction[] candidates = {
                facing.m_122427_(),
                facing.m_122428_(),
                facing.m_122424_(),
                facing
        };
        int offset = level.f_46441_.m_188503_(candidates.length);
        for (int i = 0; i < candidates.length; i++) {
            Direction move = candidates[(i + offset) % candidates.length];
            BlockPos targetFoot = foot.m_121945_(move);
            BlockPos targetHead = targetFoot.m_121945_(facing);
            // A forward or backward shift makes one target cell overlap the old bed, and
            // canMoveBedPartTo accepts that cell.
            if (!canMoveBedPartTo(level, targetFoot, foot, head) || !canMoveBedPartTo(level, targetHead, foot, head)) {
                continue;
            }

            // Both old halves are removed before either new half is placed, so an overlapping
            // target is not wiped out by a later removal.
            level.m_7471_(head, false);
            level.m_7471_(foot, false);
            level.m_7731_(targetFoot, footState, 3);
            level.m_7731_(targetHead, headState, 3);

            // The home is re-stored at the same half that was stored before, under this
            // dimension's id, and saved for the player, so events reading getHomePos follow the
            // bed.
            BlockPos newSaved = savedWasHead ? targetHead : targetFoot;
            data.setHome(level.m_46472_().m_135782_(), newSaved);
            data.save(player);
            level.m_5594_(null, newSaved, footState.m_60827_().m_56777_(), SoundSource.BLOCKS, 0.55F,
                    0.6F);
            return true;
        }

        return false;
    }

    // Cells currently taken by the bed itself count as free
    private static boolean canMoveBedPartTo(ServerLevel level, BlockPos target, BlockPos originalFoot,
            BlockPos originalHead) {
        // Every target, overlapping or not, still needs a sturdy top face beneath it.
        boolean replacingOriginal = target.equals(originalFoot) || target.equals(originalHead);
        return (replacingOriginal || level.m_8055_(target).m_60795_())
                && level.m_8055_(target.m_7495_()).m_60783_(level, target.m_7495_(), Direction.UP);
    }
}
