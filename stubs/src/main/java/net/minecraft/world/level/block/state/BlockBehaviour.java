// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.block.state.BlockBehaviour (the real game is not available here).
package net.minecraft.world.level.block.state;

import java.util.Map;
import java.util.function.ToIntFunction;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraftforge.registries.ForgeRegistries;

/** Base of Block: keeps the block's Properties. */
public abstract class BlockBehaviour {
    protected final Properties properties;

    protected BlockBehaviour(Properties properties) {
        this.properties = properties;
    }

    public Properties properties() { return properties; }

    public static class Properties {
        ToIntFunction<BlockState> lightEmission = state -> 0;
        boolean hasCollision = true;
        boolean canOcclude = true;
        boolean fullCube = true;
        boolean isAir;
        float destroyTime;
        float explosionResistance;
        SoundType soundType = SoundType.f_56742_;

        private Properties() {
        }

        /** Stand-in game helper: fresh properties (a full solid stone-sounding cube). */
        public static Properties of() { return new Properties(); }

        /** copy: every setting of the given block. */
        public static Properties m_60926_(BlockBehaviour block) {
            Properties from = block.properties, p = new Properties();
            p.lightEmission = from.lightEmission;
            p.hasCollision = from.hasCollision;
            p.canOcclude = from.canOcclude;
            p.fullCube = from.fullCube;
            p.isAir = from.isAir;
            p.destroyTime = from.destroyTime;
            p.explosionResistance = from.explosionResistance;
            p.soundType = from.soundType;
            return p;
        }

        /** lightLevel */
        public Properties m_60953_(ToIntFunction<BlockState> light) { lightEmission = light; return this; }

        /** noCollission: walk-through, and it no longer hides neighbours. */
        public Properties m_60910_() { hasCollision = false; canOcclude = false; return this; }

        /** noOcclusion */
        public Properties m_60955_() { canOcclude = false; return this; }

        /** strength */
        public Properties m_60978_(float strength) { destroyTime = strength; explosionResistance = strength; return this; }

        /** sound */
        public Properties m_60918_(SoundType sound) { soundType = sound; return this; }

        public boolean hasCollision() { return hasCollision; }

        public boolean isFullCube() { return fullCube; }

        /** Stand-in helper: not a full cube (its faces are not sturdy, it lets light through). */
        public Properties partial() { fullCube = false; canOcclude = false; return this; }

        /** Stand-in helper: an air block. */
        public Properties air() { isAir = true; hasCollision = false; canOcclude = false; fullCube = false; return this; }
    }

    public abstract static class BlockStateBase extends StateHolder<Block, BlockState> {
        protected BlockStateBase(Block owner, Map<Property<?>, Comparable<?>> values) {
            super(owner, values);
        }

        @Override
        protected BlockState withValues(Map<Property<?>, Comparable<?>> values) { return owner.stateFor(values); }

        @Override
        protected String ownerName() {
            Object key = ForgeRegistries.BLOCKS.getKey(owner);
            return key == null ? owner.getClass().getSimpleName() : key.toString();
        }

        /** getBlock */
        public Block m_60734_() { return owner; }

        /** is(Block) */
        public boolean m_60713_(Block block) { return owner == block; }

        /** is(TagKey) */
        public boolean m_204336_(TagKey<Block> tag) { return owner.isIn(tag); }

        /** isAir */
        public boolean m_60795_() { return owner.properties().isAir; }

        /** isFaceSturdy: full solid cubes are sturdy on every face. */
        public boolean m_60783_(BlockGetter level, BlockPos pos, Direction face) { return owner.isFaceSturdy(asState(), face); }

        /** getSoundType */
        public SoundType m_60827_() { return owner.properties().soundType; }

        /** Stand-in helper: light level this state gives off (0..15). */
        public int getLightEmission() { return owner.properties().lightEmission.applyAsInt(asState()); }

        /** Stand-in helper: entities bump into this state's cube. */
        public boolean hasCollision() { return owner.hasCollision(asState()); }

        /** Stand-in helper: a full opaque cube that stops light. */
        public boolean canOcclude() { return owner.properties().canOcclude && owner.properties().fullCube; }

        private BlockState asState() { return (BlockState) this; }
    }
}
