// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.block.entity.SignBlockEntity (the real game is not available here).
package net.minecraft.world.level.block.entity;

import java.util.Locale;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.block.state.BlockState;
import standin.GameLog;

public class SignBlockEntity extends BlockEntity {
    private SignText frontText = new SignText();
    private SignText backText = new SignText();

    public SignBlockEntity(BlockPos pos, BlockState state) {
        super(pos, state);
    }

    /** getFrontText */
    public SignText m_277142_() { return frontText; }

    /** setText: true when the side's text changed. */
    public boolean m_276956_(SignText text, boolean isFrontText) {
        if (text == (isFrontText ? frontText : backText)) return false;
        if (isFrontText) frontText = text; else backText = text;
        BlockPos p = worldPosition;
        GameLog.log(String.format(Locale.ROOT, "[block] %d %d %d sign %s text %s", p.m_123341_(), p.m_123342_(), p.m_123343_(), isFrontText ? "front" : "back", text));
        return true;
    }

    @Override
    protected void saveAdditional(CompoundTag tag) {
        // Writes only plain line text under front0..front3 and back0..back3, not Minecraft's
        // front_text and back_text compounds, so colour, glow and wax are not kept.
        for (int i = 0; i < 4; i++) {
            tag.m_128359_("front" + i, frontText.getMessage(i).getString());
            tag.m_128359_("back" + i, backText.getMessage(i).getString());
        }
    }

    @Override
    public void loadData(CompoundTag tag) {
        for (int i = 0; i < 4; i++) {
            frontText = frontText.m_276913_(i, Component.m_237113_(tag.m_128461_("front" + i)));
            backText = backText.m_276913_(i, Component.m_237113_(tag.m_128461_("back" + i)));
        }
    }
}
