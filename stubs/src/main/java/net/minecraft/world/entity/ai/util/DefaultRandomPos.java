// Stand-in for Minecraft 1.20.1's net.minecraft.world.entity.ai.util.DefaultRandomPos (the real game is not available here).
package net.minecraft.world.entity.ai.util;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/** Random standable spots around a mob: anywhere, toward a point, or away from one. */
public final class DefaultRandomPos {
    private static final int ATTEMPTS = 10;

    private DefaultRandomPos() {
    }

    /** A random spot within xzRange horizontally and yRange vertically. */
    public static Vec3 getPos(PathfinderMob mob, int xzRange, int yRange) {
        return search(mob, xzRange, yRange, null, 0.0D);
    }

    /** getPosTowards: a spot in the direction of target, within maxXzRadians of it. */
    public static Vec3 m_148412_(PathfinderMob mob, int xzRange, int yRange, Vec3 target, double maxXzRadians) {
        return search(mob, xzRange, yRange, target.m_82546_(mob.m_20182_()), maxXzRadians);
    }

    /** getPosAway: a spot on the side of the mob facing away from awayFrom. */
    public static Vec3 m_148407_(PathfinderMob mob, int xzRange, int yRange, Vec3 awayFrom) {
        return search(mob, xzRange, yRange, mob.m_20182_().m_82546_(awayFrom), Math.PI / 2.0D);
    }

    private static Vec3 search(PathfinderMob mob, int xzRange, int yRange, Vec3 direction, double spread) {
        RandomSource random = mob.m_217043_();
        boolean aimed = direction != null && direction.m_165925_() > 1.0E-6D;
        for (int attempt = 0; attempt < ATTEMPTS; attempt++) {
            double angle = aimed
                    ? Math.atan2(direction.f_82481_, direction.f_82479_) + (random.m_188500_() - 0.5D) * spread
                    : random.m_188500_() * Math.PI * 2.0D;
            double distance = 1.0D + random.m_188500_() * Math.max(0, xzRange - 1);
            BlockPos base = BlockPos.m_274561_(mob.m_20185_() + Math.cos(angle) * distance,
                    mob.m_20186_() + random.m_188503_(2 * yRange + 1) - yRange,
                    mob.m_20189_() + Math.sin(angle) * distance);
            BlockPos spot = nearestStandable(mob.m_9236_(), base, yRange);
            if (spot != null) {
                return Vec3.m_82539_(spot);
            }
        }
        return null;
    }

    /** The standable position nearest to pos in the same column, within range up or down. */
    private static BlockPos nearestStandable(Level level, BlockPos pos, int range) {
        for (int i = 0; i <= 2 * range; i++) {
            BlockPos candidate = pos.m_7918_(0, i % 2 == 0 ? i / 2 : -(i + 1) / 2, 0);
            BlockPos below = candidate.m_7495_();
            if (!level.m_8055_(candidate).hasCollision() && !level.m_8055_(candidate.m_7494_()).hasCollision()
                    && level.m_8055_(below).m_60783_(level, below, Direction.UP)) {
                return candidate;
            }
        }
        return null;
    }
}
