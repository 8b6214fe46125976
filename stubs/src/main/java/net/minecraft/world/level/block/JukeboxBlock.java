// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.block.JukeboxBlock (the real game is not available here).
package net.minecraft.world.level.block;

public class JukeboxBlock extends Block {
    public JukeboxBlock(Properties properties) {
        super(properties);
    }
}
