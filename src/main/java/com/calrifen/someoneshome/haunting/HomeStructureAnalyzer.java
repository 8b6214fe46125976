/*
 * Searches the blocks around a home position for spots where haunt events can play: a door, a
 * window, storage, a basement floor and a roof standing spot. Each result is an Optional that is
 * empty when nothing qualifies. The door and basement searches walk a box around homePos and keep
 * the best candidate. The roof search walks a single column from the top down, and the window and
 * storage searches hand a block filter to HomeHauntManager.findNearbyBlock.
 */
package com.calrifen.someoneshome.haunting;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.AbstractGlassBlock;
import net.minecraft.world.level.block.BarrelBlock;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.StainedGlassPaneBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;

public final class HomeStructureAnalyzer {
	private HomeStructureAnalyzer() {
	}

	/**
	 * The search box lies between the corners offset by (-radius, -5, -radius) and (radius, 6,
	 * radius) from homePos, so the cost grows with the square of radius.
	 */
	public static Optional<BlockPos> findImportantDoor(ServerLevel level, BlockPos homePos, int radius) {
		BlockPos best = null;
		double bestScore = Double.NEGATIVE_INFINITY;

		for (BlockPos scan : BlockPos.m_121940_(homePos.m_7918_(-radius, -5, -radius), homePos.m_7918_(radius, 6, radius))) {
			BlockPos pos = scan.m_7949_();
			BlockState state = level.m_8055_(pos);
			// Only the LOWER half of a door passes, so each two-block door is scored once.
			if (!(state.m_60734_() instanceof DoorBlock) || state.m_61143_(BlockStateProperties.f_61401_) != DoubleBlockHalf.LOWER) {
				continue;
			}

			// Counts how many of the four horizontal neighbours pass the state check.
			int openSides = 0;
			for (Direction direction : Direction.Plane.HORIZONTAL) {
				if (level.m_8055_(pos.m_121945_(direction)).m_60795_()) {
					openSides++;
				}
			}

			// Favour doors with open air around them and close to home, with a small random tie-breaker
			double score = openSides * 8.0D - pos.m_123331_(homePos) * 0.02D + level.f_46441_.m_188500_();
			// Each counted side adds 8, so a door with four sides starts at 32 against 16 for a
			// door with two, and the distance and random terms must make up that gap of 16 to
			// change the winner. The strict comparison keeps the earlier door on an exact tie.
			if (score > bestScore) {
				bestScore = score;
				best = pos;
			}
		}

		// Empty when the box contains no lower door half.
		return Optional.ofNullable(best);
	}

	public static Optional<BlockPos> findWindow(ServerLevel level, BlockPos homePos, int radius) {
		// Window detection is entirely the isGlass filter passed to
		// HomeHauntManager.findNearbyBlock.
		return HomeHauntManager.findNearbyBlock(level, homePos, radius, HomeStructureAnalyzer::isGlass);
	}

	public static Optional<BlockPos> findStorage(ServerLevel level, BlockPos homePos, int radius) {
		// The instanceof tests also accept any subclass of ChestBlock or BarrelBlock.
		return HomeHauntManager.findNearbyBlock(level, homePos, radius, state -> state.m_60734_() instanceof ChestBlock || state.m_60734_() instanceof BarrelBlock);
	}

	public static Optional<BlockPos> findBasementFloor(ServerLevel level, BlockPos homePos, int radius) {
		BlockPos best = null;
		// The scan covers offsets -18 to -2 below homePos, so every candidate's depth is between 2
		// and 18. Starting bestDepth at 0 therefore accepts the first candidate found, and later
		// candidates replace it only when strictly deeper.
		int bestDepth = 0;

		// Deepest two-high air pocket standing on a solid floor below the home
		for (BlockPos scan : BlockPos.m_121940_(homePos.m_7918_(-radius, -18, -radius), homePos.m_7918_(radius, -2, radius))) {
			BlockPos pos = scan.m_7949_();
			BlockPos below = pos.m_7495_();
			if (level.m_8055_(pos).m_60795_()
				&& level.m_8055_(pos.m_7494_()).m_60795_()
				&& level.m_8055_(below).m_60783_(level, below, Direction.UP)) {
				// For a home at y 64 and a candidate at y 50, the depth is 14.
				int depth = homePos.m_123342_() - pos.m_123342_();
				if (depth > bestDepth) {
					bestDepth = depth;
					best = pos;
				}
			}
		}

		return Optional.ofNullable(best);
	}

	public static Optional<BlockPos> findRoof(ServerLevel level, BlockPos homePos) {
		// Highest solid block above home with two air blocks on top of it
		for (int y = 14; y >= 2; y--) {
			BlockPos roof = homePos.m_6630_(y);
			if (!level.m_8055_(roof).m_60795_()
				&& level.m_8055_(roof.m_7494_()).m_60795_()
				&& level.m_8055_(roof.m_6630_(2)).m_60795_()) {
				return Optional.of(roof.m_7494_());
			}
		}
		return Optional.empty();
	}

	/**
	 * Accepts a block if any one of the three tests passes.
	 */
	private static boolean isGlass(BlockState state) {
		return state.m_60734_() instanceof AbstractGlassBlock
			|| state.m_60734_() instanceof StainedGlassPaneBlock
			|| state.m_60713_(Blocks.f_50185_);
	}
}
