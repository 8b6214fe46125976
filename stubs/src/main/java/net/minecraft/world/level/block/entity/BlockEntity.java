// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.block.entity.BlockEntity (the real game is not available here).
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/** Extra data of one block position; made and removed by the level along with its block. */
public abstract class BlockEntity {
    protected Level level;
    protected final BlockPos worldPosition;

    protected BlockEntity(BlockPos pos, BlockState state) {
        this.worldPosition = pos.m_7949_();
    }

    public void setLevel(Level level) { this.level = level; }

    /** setChanged: the data lives in the level's storage and is written on save, so nothing more to do. */
    public void m_6596_() {
    }

    /** Stand-in save: this entity's data as a tag. */
    public CompoundTag saveData() {
        CompoundTag tag = new CompoundTag();
        saveAdditional(tag);
        return tag;
    }

    protected void saveAdditional(CompoundTag tag) {
    }

    /** Stand-in load: reads what saveData wrote. */
    public void loadData(CompoundTag tag) {
    }
}
