/*
 * Server-side use of this item near the player's saved home does one of two things. A plain use
 * starts a ward lasting a few nights. A crouching use tries to seal the haunting, which resets its
 * stored state. Both paths read the player's `HomeData`, which must exist, be in the current
 * dimension and be near the player. Each successful path saves that data before consuming the
 * item, playing effects and awarding an advancement. Any refusal only sends a message and leaves
 * the stack untouched.
 */
package com.calrifen.someoneshome.item;

import com.calrifen.someoneshome.advancement.ModAdvancements;
import com.calrifen.someoneshome.haunting.HomeData;
import com.calrifen.someoneshome.haunting.HomeHauntManager;
import com.calrifen.someoneshome.registry.ModBlocks;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

public class HouseWardItem extends Item {

    /**
     * Sealing needs both this haunting level and the pressure value below, checked together.
     */
    private static final int SEAL_MIN_LEVEL = 5;
    private static final int SEAL_MIN_PRESSURE = 55;
    /**
     * Salt is counted as individual salt-line blocks, not as connected lines. The box spans this
     * radius horizontally around the home and 2 blocks up and down.
     */
    private static final int SEAL_SALT_LINES_REQUIRED = 4;
    private static final int SEAL_SALT_RADIUS = 7;

    public HouseWardItem(Properties props) {
        super(props);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        // On the client side it returns at once; every state change happens only on the server.
        if (level.m_5776_()) return InteractionResultHolder.m_19090_(stack);

        if (player instanceof ServerPlayer serverPlayer && level instanceof ServerLevel serverLevel) {
            HomeData data = HomeData.get(serverPlayer);
            if (data.hasHome() && data.isInDimension(level) && HomeHauntManager.isNearHome(serverPlayer, data)) {
                // Crouching is checked before the active-ward test, so a seal can be attempted
                // while a ward is active, and a successful seal clears that ward.
                if (serverPlayer.m_6144_()) {
                    return trySealHome(serverLevel, serverPlayer, data, stack);
                }

                // A second ward is refused with a message that depends on whether the current ward
                // is cracked, and the item is not consumed.
                if (data.hasActiveWard()) {
                    serverPlayer.m_5661_(Component.m_237113_(
                            data.isWardCracked()
                                    ? "A cracked House Ward is already guarding this home."
                                    : "A House Ward is already guarding this home."), true);
                    return InteractionResultHolder.m_19100_(stack);
                }

                // The length is 3 plus a random amount bounded by 3, and the message below reports
                // the actual number.
                int nights = 3 + serverLevel.f_46441_.m_188503_(3);
                // The day index is the level's time divided by 24000 with integer division. For
                // example, 50000 gives day 2.
                long day = serverLevel.m_46468_() / 24000L;
                data.activateWard(nights, day);
                // The data is saved before the item is consumed or effects play, so the ward
                // persists even if later steps are skipped.
                data.save(serverPlayer);

                // One item is consumed unless a flag on the player's abilities is set; sealing
                // follows the same rule.
                if (!serverPlayer.m_150110_().f_35937_) stack.m_41774_(1);
                serverLevel.m_5594_(null, serverPlayer.m_20183_(), SoundEvents.f_144243_, SoundSource.PLAYERS, 0.8f, 0.65f);
                serverLevel.m_8767_(ParticleTypes.f_123809_, serverPlayer.m_20185_(), serverPlayer.m_20186_() + 1.0, serverPlayer.m_20189_(), 28, 0.8, 0.5, 0.8, 0.04);
                serverPlayer.m_5661_(Component.m_237113_(
                        "The House Ward settles into the walls for " + nights + " nights."), true);
                ModAdvancements.award(serverPlayer, ModAdvancements.HOUSE_WARD);
                return InteractionResultHolder.m_19096_(stack);
            }
            serverPlayer.m_5661_(Component.m_237113_(
                    "The House Ward stays cold. Use it near your saved home."), true);
            return InteractionResultHolder.m_19100_(stack);
        }

        // Reached when the player or level isn't the server-side type, and refuses the use without
        // any message.
        return InteractionResultHolder.m_19100_(stack);
    }

    /**
     * The second tooltip line hard-codes level 5, so it has to be updated together with
     * `SEAL_MIN_LEVEL`.
     */
    @Override
    public void m_7373_(ItemStack stack, Level level,
                        List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.m_237113_("Use near your saved home to quiet it for a few nights.").m_130940_(ChatFormatting.GRAY));
        tooltip.add(Component.m_237113_("Crouch-use at level 5 near salt lines to seal the haunting.").m_130940_(ChatFormatting.DARK_GRAY));
    }

    private InteractionResultHolder<ItemStack> trySealHome(ServerLevel level, ServerPlayer player, HomeData data, ItemStack stack) {
        // Falling short on either value blocks the seal. For example, level 5 with pressure 54 is
        // refused, and so is level 4 with pressure 80.
        if (data.getHauntingLevel() < SEAL_MIN_LEVEL || data.getHauntPressure() < SEAL_MIN_PRESSURE) {
            player.m_5661_(Component.m_237113_(
                    "The ward listens, but the house is not exposed enough to seal."), true);
            return InteractionResultHolder.m_19100_(stack);
        }

        // Blocks are counted one by one, so a single straight line of four salt blocks inside the
        // box already meets the requirement.
        int saltLines = countSaltLines(level, data.getHomePos(), SEAL_SALT_RADIUS);
        if (saltLines < SEAL_SALT_LINES_REQUIRED) {
            player.m_5661_(Component.m_237113_(
                    "Salt the room first. The ward needs " + SEAL_SALT_LINES_REQUIRED + " lines nearby."), true);
            return InteractionResultHolder.m_19100_(stack);
        }

        // Nights slept, haunting level, haunting memory and ward are all reset and saved before
        // the item is used up and the effects play.
        data.setNightsSlept(0);
        data.setHauntingLevel(0);
        data.clearHauntingMemory();
        data.clearWard();
        data.save(player);

        if (!player.m_150110_().f_35937_) stack.m_41774_(1);

        level.m_5594_(null, player.m_20183_(), SoundEvents.f_11738_, SoundSource.PLAYERS, 0.75f, 0.45f);
        level.m_5594_(null, player.m_20183_(), SoundEvents.f_144243_, SoundSource.PLAYERS, 0.9f, 0.8f);
        // One burst of particles plays at the player's feet and a larger one at the saved home
        // position.
        level.m_8767_(ParticleTypes.f_123745_, player.m_20185_(), player.m_20186_() + 0.2, player.m_20189_(),
                36, 1.1, 0.25, 1.1, 0.02);
        level.m_8767_(ParticleTypes.f_123809_, data.getHomePos().m_123341_() + 0.5, data.getHomePos().m_123342_() + 0.8, data.getHomePos().m_123343_() + 0.5,
                64, 1.8, 0.8, 1.8, 0.05);
        player.m_5661_(Component.m_237113_(
                "The salt burns cold. For now, the house forgets your name."), false);
        ModAdvancements.award(player, ModAdvancements.HOME_SEALED);
        return InteractionResultHolder.m_19096_(stack);
    }

    /**
     * Walks every position in the box from the centre offset by (-radius, -2, -radius) to (radius,
     * 2, radius) and counts matching salt-line blocks.
     */
    private static int countSaltLines(ServerLevel level, BlockPos center, int radius) {
        int count = 0;
        for (BlockPos pos : BlockPos.m_121940_(
                center.m_7918_(-radius, -2, -radius),
                center.m_7918_(radius, 2, radius))) {
            if (level.m_8055_(pos).m_60713_(ModBlocks.SALT_LINE.get())) count++;
        }
        return count;
    }
}
