package com.calrifen.someoneshome.block;

import net.minecraft.world.level.block.Block;

/**
 * A thin line of salt on the floor. Everything it needs (no collision, no occlusion, strength,
 * sound) comes from the properties that ModBlocks passes in.
 */
public class SaltLineBlock extends Block {
    public SaltLineBlock(Properties properties) {
        super(properties);
    }
}
