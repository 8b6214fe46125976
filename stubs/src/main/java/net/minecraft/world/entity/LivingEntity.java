// Stand-in for Minecraft 1.20.1's net.minecraft.world.entity.LivingEntity (the real game is not available here).
package net.minecraft.world.entity;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import standin.GameLog;

public abstract class LivingEntity extends Entity {
    private final Map<Attribute, Double> attributes = new HashMap<>();
    private final Map<MobEffect, MobEffectInstance> effects = new LinkedHashMap<>();
    private float health;
    private Optional<BlockPos> sleepingPos = Optional.empty();
    public float f_20883_;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        attributes.putAll(DefaultAttributes.getSupplier(type).values());
        health = getMaxHealth();
    }

    public static AttributeSupplier.Builder createLivingAttributes() {
        return AttributeSupplier.builder().add(Attributes.f_22276_).add(Attributes.f_22278_).add(Attributes.f_22279_);
    }

    public double getAttributeValue(Attribute attribute) {
        // An attribute the type never registered falls back to its default here, while the real
        // attribute map throws IllegalArgumentException.
        return attributes.getOrDefault(attribute, attribute.getDefaultValue());
    }

    public float getMaxHealth() {
        return (float) getAttributeValue(Attributes.f_22276_);
    }

    public float getHealth() {
        return health;
    }

    public void setHealth(float health) {
        this.health = Math.max(0.0F, Math.min(getMaxHealth(), health));
    }

    @Override
    public boolean m_6084_() {
        return !isRemoved() && health > 0.0F;
    }

    public RandomSource m_217043_() {
        return f_19796_;
    }

    // ---- ticking ----

    @Override
    public void tick() {
        baseTick();
        tickEffects();
        if (health > 0.0F) {
            m_8107_();
        }
    }

    /** aiStep: the AI (server side, awake) and then movement. */
    public void m_8107_() {
        if (!m_9236_().m_5776_() && !m_5803_()) {
            serverAiStep();
        }
        travel();
    }

    protected void serverAiStep() {
    }

    /** Gravity, movement with collision, and ground or air friction. */
    protected void travel() {
        if (m_5803_()) {
            return;
        }
        Vec3 d = m_20184_();
        if (!isNoGravity()) {
            // The real travel takes friction from the block underfoot and applies gravity after
            // the move, using movement input and speed. Here gravity comes first and ground
            // friction is fixed at 0.546.
            d = new Vec3(d.f_82479_, (d.f_82480_ - 0.08D) * 0.98D, d.f_82481_);
            m_20256_(d);
        }
        if (d.m_82556_() > 0.0D) {
            move(d);
            double friction = onGround() ? 0.546D : 0.91D;
            Vec3 after = m_20184_();
            m_20256_(new Vec3(after.f_82479_ * friction, after.f_82480_, after.f_82481_ * friction));
        }
    }

    // ---- damage ----

    /** hurt: takes the damage from health, logs it, and dies at 0. */
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        if (m_9236_().m_5776_() || !m_6084_() || amount <= 0.0F) {
            return false;
        }
        if (m_5803_()) {
            stopSleeping();
        }
        // Unlike the real hurt, no armor, resistance or invulnerability ticks apply, so every call
        // removes the full amount, even two hits in one tick.
        health = Math.max(0.0F, health - amount);
        GameLog.log(String.format(Locale.ROOT, "[hurt] %s took %.1f from %s (health %.1f/%.1f)", this, amount, source, health, getMaxHealth()));
        if (health <= 0.0F) {
            die(source);
        }
        return true;
    }

    protected void die(DamageSource source) {
        GameLog.log("[hurt] " + this + " died (" + source + ")");
        if (!(this instanceof Player)) {
            // The real game keeps a dead mob for a short death animation before removing it; here
            // it is removed at once.
            m_146870_();
        }
    }

    /** doHurtTarget: plain living entities do not attack. */
    public boolean m_7327_(Entity target) {
        return false;
    }

    // ---- effects ----

    /** addEffect: adds or strengthens an effect and logs it; false when an equal or stronger one runs. */
    public final boolean m_7292_(MobEffectInstance effect) {
        MobEffectInstance old = effects.get(effect.getEffect());
        if (old != null && (old.getAmplifier() > effect.getAmplifier()
                || old.getAmplifier() == effect.getAmplifier() && old.getDuration() >= effect.getDuration())) {
            return false;
        }
        effects.put(effect.getEffect(), effect);
        GameLog.log("[effect] " + this + " " + effect);
        return true;
    }

    private void tickEffects() {
        for (Iterator<MobEffectInstance> it = effects.values().iterator(); it.hasNext(); ) {
            if (!it.next().tick()) {
                it.remove();
            }
        }
    }

    // ---- hands, sleep, sight ----

    public ItemStack m_21120_(InteractionHand hand) {
        // This always returns the empty stack, unlike the real method, which returns the held
        // item.
        return ItemStack.f_41583_;
    }

    public Optional<BlockPos> m_21257_() {
        return sleepingPos;
    }

    public boolean m_5803_() {
        return sleepingPos.isPresent();
    }

    /** Lies down in the bed at pos (the bed block itself decides whether that is allowed). */
    public void startSleeping(BlockPos pos) {
        sleepingPos = Optional.of(pos.m_7949_());
        m_6034_(pos.m_123341_() + 0.5D, pos.m_123342_() + 0.6875D, pos.m_123343_() + 0.5D);
        m_20256_(Vec3.f_82478_);
    }

    public void stopSleeping() {
        // The real game searches around the bed for a free stand-up spot; here the entity is
        // always put on top of the bed block.
        sleepingPos.ifPresent(pos -> m_6034_(pos.m_123341_() + 0.5D, pos.m_123342_() + 1.0D, pos.m_123343_() + 0.5D));
        sleepingPos = Optional.empty();
    }

    /** hasLineOfSight: eye-to-eye ray within 128 blocks, stopped by any block with a collision shape (glass too). */
    public boolean m_142582_(Entity other) {
        if (other.m_9236_() != m_9236_()) {
            return false;
        }
        Vec3 from = m_146892_();
        Vec3 span = other.m_146892_().m_82546_(from);
        double length = Math.sqrt(span.m_82556_());
        if (length > 128.0D) {
            return false;
        }
        int steps = (int) Math.ceil(length / 0.1D);
        BlockPos last = null;
        for (int i = 1; i < steps; i++) {
            BlockPos pos = BlockPos.m_274446_(from.m_82549_(span.m_82490_((double) i / steps)));
            if (!pos.equals(last)) {
                last = pos;
                if (m_9236_().m_8055_(pos).hasCollision()) {
                    return false;
                }
            }
        }
        return true;
    }

    // ---- saving ----

    @Override
    protected void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.putFloat("Health", health);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        if (tag.m_128425_("Health", 5)) {
            health = tag.getFloat("Health");
        }
    }
}
