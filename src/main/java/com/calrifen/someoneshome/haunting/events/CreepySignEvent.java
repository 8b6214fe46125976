/*
 * Places a standing sign with one of six fixed messages near the player or home, in a spot the
 * player is not looking at. The sign is turned to face the player, and a sound plays there.
 * findUnseenSignPosition makes up to 48 random tries, each using findFloor to find ground and
 * rejecting spots that isInPlayerView reports as visible. If no spot is found or the block cannot
 * be set, nothing changes and false is returned.
 */
package com.calrifen.someoneshome.haunting.events;

import com.calrifen.someoneshome.haunting.HomeData;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.StandingSignBlock;
import net.minecraft.world.level.block.entity.SignBlockEntity;
import net.minecraft.world.level.block.entity.SignText;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

public final class CreepySignEvent {
    /**
     * Each row holds the four lines of the sign's front text, top to bottom; trigger reads exactly
     * four entries from each row.
     */
    private static final String[][] MESSAGES = {
            {"THIS IS", "MY HOUSE", "", ""},
            {"I HEARD", "YOU SLEEP", "", ""},
            {"STOP", "LOCKING", "THE DOOR", ""},
            {"YOU LEFT", "ME INSIDE", "", ""},
            {"I KNOW", "WHERE", "THE BED IS", ""},
            {"DON'T", "LOOK BACK", "", ""}
    };

    private CreepySignEvent() {
    }

    public static boolean trigger(ServerLevel level, ServerPlayer player, HomeData data) {
        Optional<BlockPos> signPos = findUnseenSignPosition(level, player, data.getHomePos());
        if (signPos.isEmpty()) {
            return false;
        }

        BlockPos pos = signPos.get();
        // Turn the sign's face toward the player: rotated as if placed by someone looking from the
        // player to the sign, since the sign is out of view
        Vec3 toSign = Vec3.m_82512_(pos).m_82546_(player.m_20182_());
        // atan2(-dx, dz) gives the yaw, in degrees, of someone at the player looking at the sign.
        float yawToSign = (float) Math.toDegrees(Math.atan2(-toSign.f_82479_, toSign.f_82481_));
        // The flipped yaw is mapped to the sign's 16 rotation steps of 22.5 degrees, rounded, and
        // wrapped by & 15. Example: a sign due south of the player (dx = 0, dz > 0) gives yaw 0,
        // so 180 × 16 / 360 + 0.5 = 8.5, floored to rotation 8.
        int rotation = Mth.m_14107_((180.0F + yawToSign) * 16.0F / 360.0F + 0.5) & 15;
        BlockState state = Blocks.f_50095_.m_49966_().m_61124_(StandingSignBlock.f_56987_, rotation);
        // If setting the block fails, no text is written and no sound plays.
        if (!level.m_7731_(pos, state, 3)) {
            return false;
        }

        // Text is written only when a sign block entity is present; the sound still plays and true
        // is returned whenever the block was set.
        if (level.m_7702_(pos) instanceof SignBlockEntity sign) {
            String[] message = MESSAGES[level.f_46441_.m_188503_(MESSAGES.length)];
            SignText text = sign.m_277142_();
            for (int line = 0; line < 4; line++) {
                text = text.m_276913_(line, Component.m_237113_(message[line]));
            }
            sign.m_276956_(text, true);
            sign.m_6596_();
            // Sends a block update so clients receive the new text.
            level.m_7260_(pos, state, state, 3);
        }

        level.m_5594_(null, pos, SoundEvents.f_12635_, SoundSource.BLOCKS, 0.65F,
                0.65F + level.f_46441_.m_188501_() * 0.15F);
        return true;
    }

    private static Optional<BlockPos> findUnseenSignPosition(ServerLevel level, ServerPlayer player, BlockPos homePos) {
        // Each try is centred on the player or home by a coin flip, then offset by -8..8 blocks on
        // x and z and -2..2 on y.
        for (int attempt = 0; attempt < 48; attempt++) {
            BlockPos center = level.f_46441_.m_188499_() ? player.m_20183_() : homePos;
            BlockPos candidate = center.m_7918_(level.f_46441_.m_188503_(17) - 8,
                    level.f_46441_.m_188503_(5) - 2,
                    level.f_46441_.m_188503_(17) - 8);
            Optional<BlockPos> floorPos = findFloor(level, candidate);
            if (floorPos.isEmpty()) {
                continue;
            }

            BlockPos signPos = floorPos.get().m_7494_();
            if (!isInPlayerView(player, signPos)) {
                return Optional.of(signPos);
            }
        }
        return Optional.empty();
    }

    private static Optional<BlockPos> findFloor(ServerLevel level, BlockPos around) {
        // Scans downward from 3 above the candidate to 4 below. It returns the highest floor with
        // a sturdy top face and two air blocks above it, so the sign has room.
        for (int y = 3; y >= -4; y--) {
            BlockPos floor = around.m_7918_(0, y, 0);
            BlockPos signPos = floor.m_7494_();
            if (level.m_8055_(signPos).m_60795_() && level.m_8055_(signPos.m_7494_()).m_60795_()
                    && level.m_8055_(floor).m_60783_(level, floor, Direction.UP)) {
                return Optional.of(floor.m_7949_());
            }
        }
        return Optional.empty();
    }

    // In view means roughly in front of the player and within 14 blocks
    private static boolean isInPlayerView(ServerPlayer player, BlockPos pos) {
        // dot > 0.2 means within about 78 degrees of the look direction, and 196 is 14 squared,
        // compared against the squared distance. A spot behind the player or at least 14 blocks
        // away counts as unseen.
        Vec3 toSign = Vec3.m_82512_(pos).m_82546_(player.m_146892_()).m_82541_();
        double dot = player.m_20154_().m_82541_().m_82526_(toSign);
        return dot > 0.2 && player.m_20238_(Vec3.m_82512_(pos)) < 196.0;
    }
}
