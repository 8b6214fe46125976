/*
 * Registers the mod's three blocks through a deferred register, which builds each block only when
 * the block registry fires. The two torch blocks copy properties from existing blocks, and the
 * salt line is built on SaltLineBlock.
 */
package com.calrifen.someoneshome.registry;

import com.calrifen.someoneshome.SomeonesHome;
import com.calrifen.someoneshome.block.SaltLineBlock;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.TorchBlock;
import net.minecraft.world.level.block.WallTorchBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModBlocks {
    public static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(ForgeRegistries.BLOCKS, SomeonesHome.MODID);

    // Torch copies that emit no light.
    public static final RegistryObject<Block> UNLIT_TORCH = BLOCKS.register("unlit_torch",
        () -> new TorchBlock(BlockBehaviour.Properties.m_60926_(Blocks.f_50081_).m_60953_(state -> 0), ParticleTypes.f_123762_));

    /**
     * The wall variant copies a different base block. It uses the same lambda, which returns 0 for
     * every state, and the same particle type as the standing torch.
     */
    public static final RegistryObject<Block> UNLIT_WALL_TORCH = BLOCKS.register("unlit_wall_torch",
        () -> new WallTorchBlock(BlockBehaviour.Properties.m_60926_(Blocks.f_50082_).m_60953_(state -> 0), ParticleTypes.f_123762_));

    /**
     * ModItems.SALT_LINE reads this object with get(), which only works once this block has been
     * registered.
     */
    public static final RegistryObject<Block> SALT_LINE = BLOCKS.register("salt_line",
        () -> new SaltLineBlock(BlockBehaviour.Properties.m_60926_(Blocks.f_50336_).m_60910_().m_60955_().m_60978_(0.12F).m_60918_(SoundType.f_56746_)));

    private ModBlocks() {
    }
}
