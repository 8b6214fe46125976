// Stand-in for Minecraft 1.20.1's net.minecraft.world.entity.player.Player (the real game is not available here).
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import standin.GameLog;

public class Player extends LivingEntity {
    private final GameProfile gameProfile;
    private final Inventory inventory = new Inventory();
    private final Abilities abilities = new Abilities();
    public final InventoryMenu f_36095_ = new InventoryMenu();
    public AbstractContainerMenu f_36096_ = f_36095_;

    public Player(Level level, BlockPos pos, float yRot, GameProfile gameProfile) {
        super(EntityType.PLAYER, level);
        this.gameProfile = gameProfile;
        setUUID(gameProfile.getId());
        m_7678_(pos.m_123341_() + 0.5D, pos.m_123342_(), pos.m_123343_() + 0.5D, yRot, 0.0F);
    }

    public static AttributeSupplier.Builder createAttributes() {
        // Lacks the attack speed and luck attributes that the game's player also gets.
        return createLivingAttributes().m_22268_(Attributes.f_22281_, 1.0D).m_22268_(Attributes.f_22279_, 0.1D);
    }

    @Override
    protected float getStandingEyeHeight(EntityDimensions dimensions) {
        // Fixed whatever the pose; the game's player has 1.27 when crouching and 0.4 when swimming
        // or gliding.
        return 1.62F;
    }

    public GameProfile m_36316_() {
        return gameProfile;
    }

    public Inventory m_150109_() {
        return inventory;
    }

    public Abilities m_150110_() {
        return abilities;
    }

    @Override
    public ItemStack m_21120_(InteractionHand hand) {
        return hand == InteractionHand.MAIN_HAND ? inventory.getSelected() : inventory.getOffhand();
    }

    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        if (hand == InteractionHand.MAIN_HAND) {
            inventory.setItem(inventory.selected, stack);
        } else {
            inventory.setOffhand(stack);
        }
    }

    /** displayClientMessage: a chat line, or the action bar above the hotbar. */
    public void m_5661_(Component message, boolean actionBar) {
        GameLog.log((actionBar ? "[actionbar] " : "[chat] ") + this + ": " + message.getString());
    }

    /** Opens a container screen (chest, crafting table...). */
    public void openMenu(AbstractContainerMenu menu) {
        f_36096_ = menu;
        GameLog.log("[menu] " + this + " opened " + menu);
    }

    /** closeContainer: back to the player's own inventory menu. */
    public void m_6915_() {
        if (f_36096_ != f_36095_) {
            GameLog.log("[menu] " + this + " closed " + f_36096_);
        }
        f_36096_ = f_36095_;
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128365_("Inventory", inventory.save(new CompoundTag()));
        tag.m_128405_("SelectedItemSlot", inventory.selected);
        // The game nests instabuild in an abilities compound with the other ability flags; this
        // stub writes a top-level Instabuild boolean, so saves differ.
        tag.m_128379_("Instabuild", abilities.f_35937_);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        inventory.load(tag.m_128469_("Inventory"));
        inventory.selected = tag.m_128451_("SelectedItemSlot");
        abilities.f_35937_ = tag.m_128471_("Instabuild");
    }

    @Override
    public String toString() {
        return gameProfile == null ? super.toString() : gameProfile.getName();
    }
}
