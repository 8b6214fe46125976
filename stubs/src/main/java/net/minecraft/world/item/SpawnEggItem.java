// Stand-in for Minecraft 1.20.1's net.minecraft.world.item.SpawnEggItem (the real game is not available here).
package net.minecraft.world.item;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class SpawnEggItem extends Item {
    private final EntityType<?> defaultType;

    public SpawnEggItem(EntityType<? extends Mob> type, int backgroundColor, int highlightColor, Item.Properties properties) {
        super(properties);
        this.defaultType = type;
    }

    /** The type this egg spawns (Forge's spawn egg resolves it lazily). */
    public EntityType<?> getType(CompoundTag tag) {
        return defaultType;
    }

    /** Spawns the entity in the clicked block if it is air, else on the clicked face. */
    @Override
    public InteractionResult useOn(Level level, Player player, InteractionHand hand, BlockPos clicked, Direction face) {
        if (level.m_5776_()) {
            return InteractionResult.SUCCESS;
        }
        ItemStack stack = player.m_21120_(hand);
        BlockPos pos = level.m_8055_(clicked).m_60795_() ? clicked : clicked.m_121945_(face);
        Entity entity = getType(stack.getTag()).m_20615_(level);
        if (entity == null) {
            return InteractionResult.FAIL;
        }
        entity.m_7678_(pos.m_123341_() + 0.5D, pos.m_123342_(), pos.m_123343_() + 0.5D, level.f_46441_.m_188501_() * 360.0F, 0.0F);
        level.m_7967_(entity);
        if (!player.m_150110_().f_35937_) {
            stack.m_41774_(1);
        }
        return InteractionResult.CONSUME;
    }
}
