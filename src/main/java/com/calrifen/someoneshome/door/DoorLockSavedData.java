/*
 * Stores the locked door positions of one ServerLevel as packed longs and persists them under
 * DATA_NAME. get returns the level's shared instance, built by load from saved data or by the
 * constructor when none exists. m_7176_ writes the set back as the LockedDoors long array, and
 * setLocked calls m_77762_ after every add or remove, even when the set did not change.
 */
package com.calrifen.someoneshome.door;

import it.unimi.dsi.fastutil.longs.LongOpenHashSet;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;

public class DoorLockSavedData extends SavedData {
    private static final String DATA_NAME = "someoneshome_door_locks";
    private static final String LOCKED_DOORS = "LockedDoors";

    /**
     * A position is locked exactly when its m_121878_ value is in this set.
     */
    private final LongOpenHashSet lockedDoors = new LongOpenHashSet();

    public static DoorLockSavedData get(ServerLevel level) {
        return level.m_8895_().m_164861_(
                DoorLockSavedData::load,
                DoorLockSavedData::new,
                DATA_NAME
        );
    }

    public static DoorLockSavedData load(CompoundTag tag) {
        DoorLockSavedData data = new DoorLockSavedData();
        for (long packedPos : tag.m_128467_(LOCKED_DOORS)) {
            data.lockedDoors.add(packedPos);
        }
        return data;
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        tag.m_128388_(LOCKED_DOORS, lockedDoors.toLongArray());
        return tag;
    }

    public boolean isLocked(BlockPos pos) {
        return lockedDoors.contains(pos.m_121878_());
    }

    public void setLocked(BlockPos pos, boolean locked) {
        if (locked) {
            lockedDoors.add(pos.m_121878_());
        } else {
            lockedDoors.remove(pos.m_121878_());
        }
        m_77762_();
    }
}
