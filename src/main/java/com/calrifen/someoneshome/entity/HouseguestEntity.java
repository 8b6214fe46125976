/*
 * A hostile GeckoLib-animated mob whose behaviour is driven by synced boolean flags plus an
 * integer action mode, read both by the server tick and by the animation predicate. On the server,
 * serverHouseguestTick handles states in a fixed priority: vanish countdown, door squeeze,
 * shadow-mode scripted action, day despawn, then stalking pressure against the current target.
 * Callers put it into states through setWindowTapMode, setActionMode, startDoorSqueeze and
 * setHome, and startVanish is the common exit that counts vanishTicks down to m_146870_. The
 * attack and damage overrides update the player's HomeData and may trigger or schedule a vanish.
 * Flags and counters round-trip through a CompoundTag.
 */
package com.calrifen.someoneshome.entity;

import com.calrifen.someoneshome.config.SomeonesHomeConfig;
import com.calrifen.someoneshome.door.DoorLockManager;
import com.calrifen.someoneshome.entity.ai.HouseguestAttackGoal;
import com.calrifen.someoneshome.entity.ai.HouseguestStalkGoal;
import com.calrifen.someoneshome.haunting.HomeData;
import com.calrifen.someoneshome.haunting.HomeHauntManager;
import com.calrifen.someoneshome.network.ModNetwork;
import com.calrifen.someoneshome.registry.ModSounds;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.RandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.core.object.PlayState;
import software.bernie.geckolib.util.GeckoLibUtil;

public class HouseguestEntity extends Monster implements GeoEntity {
    /**
     * Synced flags read by animationPredicate; all default to false in m_8097_ and are restored
     * from the tag in m_7378_, except ATTACKING, which is never saved and is cleared only when
     * attackAnimationTicks runs out.
     */
    private static final EntityDataAccessor<Boolean> SHADOW_MODE = SynchedEntityData.m_135353_(HouseguestEntity.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Boolean> AGGRESSIVE_MODE = SynchedEntityData.m_135353_(HouseguestEntity.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Boolean> STALKING = SynchedEntityData.m_135353_(HouseguestEntity.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Boolean> VANISHING = SynchedEntityData.m_135353_(HouseguestEntity.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Boolean> ATTACKING = SynchedEntityData.m_135353_(HouseguestEntity.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Boolean> TAPPING = SynchedEntityData.m_135353_(HouseguestEntity.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Boolean> SQUEEZING = SynchedEntityData.m_135353_(HouseguestEntity.class, EntityDataSerializers.f_135035_);
    /**
     * Holds one of the ACTION_* values below; values other than 1 to 7 match no action branch, so
     * animation falls through to the tap, shadow, stalk, walk or idle checks.
     */
    private static final EntityDataAccessor<Integer> ACTION_MODE = SynchedEntityData.m_135353_(HouseguestEntity.class, EntityDataSerializers.f_135028_);
    /**
     * Action codes shared by setActionMode, tickShadowActionMotion and animationPredicate;
     * changing a value changes both the motion branch and the animation chosen.
     */
    public static final int ACTION_NONE = 0;
    public static final int ACTION_HANDPRINT = 1;
    public static final int ACTION_SCRATCH = 2;
    public static final int ACTION_DOOR_RATTLE = 3;
    public static final int ACTION_LISTEN = 4;
    public static final int ACTION_CRAWL = 5;
    public static final int ACTION_REACH = 6;
    public static final int ACTION_REFLECTION = 7;
    /**
     * Looping clips for ongoing states; ATTACK and VANISH are built with thenPlay, so they play
     * once instead of looping.
     */
    private static final RawAnimation IDLE = RawAnimation.begin().thenLoop("animation.houseguest.idle");
    private static final RawAnimation WALK = RawAnimation.begin().thenLoop("animation.houseguest.walk");
    private static final RawAnimation PEEK = RawAnimation.begin().thenLoop("animation.houseguest.peek");
    private static final RawAnimation STALK = RawAnimation.begin().thenLoop("animation.houseguest.stalk");
    private static final RawAnimation ATTACK = RawAnimation.begin().thenPlay("animation.houseguest.attack");
    private static final RawAnimation VANISH = RawAnimation.begin().thenPlay("animation.houseguest.vanish");
    private static final RawAnimation TAP = RawAnimation.begin().thenLoop("animation.houseguest.tap");
    private static final RawAnimation SQUEEZE = RawAnimation.begin().thenLoop("animation.houseguest.squeeze");
    private static final RawAnimation HANDPRINT = RawAnimation.begin().thenLoop("animation.houseguest.handprint");
    private static final RawAnimation SCRATCH = RawAnimation.begin().thenLoop("animation.houseguest.scratch");
    private static final RawAnimation DOOR_RATTLE = RawAnimation.begin().thenLoop("animation.houseguest.door_rattle");
    private static final RawAnimation LISTEN = RawAnimation.begin().thenLoop("animation.houseguest.listen");
    private static final RawAnimation CRAWL = RawAnimation.begin().thenLoop("animation.houseguest.crawl");
    private static final RawAnimation REACH = RawAnimation.begin().thenLoop("animation.houseguest.reach");
    private static final RawAnimation REFLECTION = RawAnimation.begin().thenLoop("animation.houseguest.reflection");

    /**
     * Tag keys for the non-flag state; the boolean flags are written under literal key strings
     * inside m_7380_ and m_7378_.
     */
    private static final String HOME_DIMENSION = "HomeDimension";
    private static final String HOME_X = "HomeX";
    private static final String HOME_Y = "HomeY";
    private static final String HOME_Z = "HomeZ";
    private static final String SHADOW_LIFETIME = "ShadowLifetime";
    private static final String VANISH_TICKS = "VanishTicks";
    private static final String CLOSE_PRESSURE_TICKS = "ClosePressureTicks";
    private static final String SQUEEZE_TICKS = "SqueezeTicks";
    private static final String SQUEEZE_DOOR_X = "SqueezeDoorX";
    private static final String SQUEEZE_DOOR_Y = "SqueezeDoorY";
    private static final String SQUEEZE_DOOR_Z = "SqueezeDoorZ";
    private static final String ACTION_MODE_TAG = "ActionMode";

    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
    /**
     * Home anchor for shouldKeepStalking; while homePos is null the stalk has no distance limit,
     * and the pair is saved only when both parts are set.
     */
    private ResourceLocation homeDimension;
    private BlockPos homePos;
    /**
     * Remaining ticks of shadow mode; decremented each server tick in shadow mode, and at zero or
     * below startVanish is called.
     */
    private int shadowLifetime;
    /**
     * Set to 16 by startVanish; at zero or below the entity is removed via m_146870_.
     */
    private int vanishTicks;
    /**
     * Not persisted; a reload drops the countdown, and the ATTACKING flag is not restored either.
     */
    private int attackAnimationTicks;
    /**
     * Clamped to 0..200; rises by 1 per tick while the target is within 4 blocks and falls by 4
     * otherwise, and above 80 it makes wantsToAttack true.
     */
    private int closePressureTicks;
    /**
     * Countdown for the door squeeze, started at 38 by startDoorSqueeze and consumed by
     * tickDoorSqueeze.
     */
    private int squeezeTicks;
    private BlockPos squeezeDoorPos;

    public HouseguestEntity(EntityType<? extends Monster> type, Level level) {
        super(type, level);
        this.f_21364_ = 12;
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Monster.m_33035_()
                .m_22268_(Attributes.f_22276_, 40.0)
                .m_22268_(Attributes.f_22281_, 6.0)
                .m_22268_(Attributes.f_22279_, 0.28)
                .m_22268_(Attributes.f_22277_, 48.0)
                .m_22268_(Attributes.f_22278_, 0.30);
    }

    @Override
    protected void m_8099_() {
        // Movement goals in ascending priority numbers, so the attack goal at 1 is considered
        // ahead of the stalk goal at 2 and the idle wandering goals.
        this.f_21345_.m_25352_(0, new FloatGoal(this));
        this.f_21345_.m_25352_(1, new HouseguestAttackGoal(this, 1.0D));
        this.f_21345_.m_25352_(2, new HouseguestStalkGoal(this, 0.90D));
        this.f_21345_.m_25352_(3, new LookAtPlayerGoal(this, Player.class, 24.0F, 0.8F));
        this.f_21345_.m_25352_(4, new RandomStrollGoal(this, 0.65D));
        this.f_21345_.m_25352_(5, new RandomLookAroundGoal(this));

        // canTargetPlayer filters candidates, so a houseguest in shadow mode or vanishing never
        // picks a player through this goal.
        this.f_21346_.m_25352_(1, new NearestAttackableTargetGoal<>(this, Player.class, 10, true, false, this::canTargetPlayer));
    }

    @Override
    protected void m_8097_() {
        // Every custom accessor must be defined here with its default before any getter or setter
        // reads it.
        super.m_8097_();
        this.f_19804_.m_135372_(SHADOW_MODE, false);
        this.f_19804_.m_135372_(AGGRESSIVE_MODE, false);
        this.f_19804_.m_135372_(STALKING, false);
        this.f_19804_.m_135372_(VANISHING, false);
        this.f_19804_.m_135372_(ATTACKING, false);
        this.f_19804_.m_135372_(TAPPING, false);
        this.f_19804_.m_135372_(SQUEEZING, false);
        this.f_19804_.m_135372_(ACTION_MODE, ACTION_NONE);
    }

    @Override
    public void m_8107_() {
        super.m_8107_();

        // Runs before the side check, so the ATTACKING flag clears after the set number of m_8107_
        // calls, e.g. 12 calls after m_7327_.
        if (this.attackAnimationTicks > 0) {
            this.attackAnimationTicks--;
            if (this.attackAnimationTicks == 0) {
                this.f_19804_.m_135381_(ATTACKING, false);
            }
        }

        // Only when the level's m_5776_ is false does the state machine below run.
        if (!this.m_9236_().m_5776_()) {
            serverHouseguestTick();
        }
    }

    @Override
    public boolean m_7327_(Entity target) {
        // The animation flag and its 12-tick timer are set before super.m_7327_, so the attack
        // clip and sound play even if the hit deals no damage.
        this.f_19804_.m_135381_(ATTACKING, true);
        this.attackAnimationTicks = 12;
        // Pitch varies from 0.8 to 1.0 around the base 0.8 using a random float times 0.2.
        this.m_9236_().m_5594_(null, this.m_20183_(), ModSounds.HOUSEGUEST_ATTACK.get(), SoundSource.HOSTILE, 0.9F, 0.8F + this.f_19796_.m_188501_() * 0.2F);
        boolean hurt = super.m_7327_(target);

        if (!this.m_9236_().m_5776_() && target instanceof Player player) {
            // HomeData is fetched, changed and saved back per player; skipping save would lose the
            // attack count and interest change.
            HomeData data = HomeData.get(player);
            data.incrementAttackCount();
            data.addInterest(0, 8, 6);
            data.save(player);

            // Only on a ServerLevel and when the random draw is under 0.45 is a vanish scheduled,
            // with a delay of 10 plus m_188503_(18) ticks.
            if (this.m_9236_() instanceof ServerLevel serverLevel && this.f_19796_.m_188501_() < 0.45F) {
                HomeHauntManager.scheduleDelayedAction(serverLevel, 10 + this.f_19796_.m_188503_(18), this::startVanish);
            }
        }

        return hurt;
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // A player hitting from more than 18 blocks away is treated as an escape: damage is
        // refused and the houseguest vanishes. Example: at 20 blocks the squared distance 400
        // exceeds 324, so false is returned.
        Entity attacker = source.m_7639_();

        // The isVanishing guard means a hit during the vanish goes to super.m_6469_ instead of
        // counting a second escape.
        if (!this.m_9236_().m_5776_() && attacker instanceof Player player && this.m_20280_(player) > 18.0D * 18.0D && !isVanishing()) {
            HomeData data = HomeData.get(player);
            data.incrementEscapeCount();
            data.addInterest(0, 2, 5);
            data.save(player);
            startVanish();
            return false;
        }

        return super.m_6469_(source, amount);
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        // The superclass data is written first, then flags and counters; the door and home blocks
        // are optional.
        super.m_7380_(tag);
        tag.m_128379_("ShadowMode", isShadowMode());
        tag.m_128379_("AggressiveMode", isAggressiveMode());
        tag.m_128379_("Stalking", isStalking());
        tag.m_128379_("Vanishing", isVanishing());
        tag.m_128379_("Tapping", isTapping());
        tag.m_128379_("Squeezing", isSqueezing());
        tag.m_128405_(ACTION_MODE_TAG, getActionMode());
        tag.m_128405_(SHADOW_LIFETIME, this.shadowLifetime);
        tag.m_128405_(VANISH_TICKS, this.vanishTicks);
        tag.m_128405_(CLOSE_PRESSURE_TICKS, this.closePressureTicks);
        tag.m_128405_(SQUEEZE_TICKS, this.squeezeTicks);
        // Door coordinates are written only when set; loading checks only the X key before reading
        // all three.
        if (this.squeezeDoorPos != null) {
            tag.m_128405_(SQUEEZE_DOOR_X, this.squeezeDoorPos.m_123341_());
            tag.m_128405_(SQUEEZE_DOOR_Y, this.squeezeDoorPos.m_123342_());
            tag.m_128405_(SQUEEZE_DOOR_Z, this.squeezeDoorPos.m_123343_());
        }

        // Home is saved only as a complete pair, so a half-set home is lost on reload.
        if (this.homeDimension != null && this.homePos != null) {
            tag.m_128359_(HOME_DIMENSION, this.homeDimension.toString());
            tag.m_128405_(HOME_X, this.homePos.m_123341_());
            tag.m_128405_(HOME_Y, this.homePos.m_123342_());
            tag.m_128405_(HOME_Z, this.homePos.m_123343_());
        }
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        // setShadowMode is used so its side effects reapply, and it runs before setAggressiveMode,
        // so the saved aggressive value wins over the reset that shadow mode performs.
        setShadowMode(tag.m_128471_("ShadowMode"));
        setAggressiveMode(tag.m_128471_("AggressiveMode"));
        setStalking(tag.m_128471_("Stalking"));
        // These flags are written directly rather than through startVanish or startDoorSqueeze, so
        // loading plays no sound, lunge or teleport.
        this.f_19804_.m_135381_(VANISHING, tag.m_128471_("Vanishing"));
        this.f_19804_.m_135381_(TAPPING, tag.m_128471_("Tapping"));
        this.f_19804_.m_135381_(SQUEEZING, tag.m_128471_("Squeezing"));
        this.f_19804_.m_135381_(ACTION_MODE, tag.m_128451_(ACTION_MODE_TAG));
        this.shadowLifetime = tag.m_128451_(SHADOW_LIFETIME);
        this.vanishTicks = tag.m_128451_(VANISH_TICKS);
        this.closePressureTicks = tag.m_128451_(CLOSE_PRESSURE_TICKS);
        this.squeezeTicks = tag.m_128451_(SQUEEZE_TICKS);
        // Without the X key the field keeps its current value, null on a fresh entity.
        if (tag.m_128425_(SQUEEZE_DOOR_X, 3)) {
            this.squeezeDoorPos = new BlockPos(tag.m_128451_(SQUEEZE_DOOR_X), tag.m_128451_(SQUEEZE_DOOR_Y), tag.m_128451_(SQUEEZE_DOOR_Z));
        }

        // Home is restored only when the dimension key exists as a string; the coordinates are
        // then read unconditionally.
        if (tag.m_128425_(HOME_DIMENSION, 8)) {
            this.homeDimension = new ResourceLocation(tag.m_128461_(HOME_DIMENSION));
            this.homePos = new BlockPos(tag.m_128451_(HOME_X), tag.m_128451_(HOME_Y), tag.m_128451_(HOME_Z));
        }
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // One controller drives every clip; the 5 is the blend time passed to GeckoLib between
        // predicate results.
        controllers.add(new AnimationController<>(this, "houseguest_controller", 5, this::animationPredicate));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }

    public boolean isShadowMode() {
        return this.f_19804_.m_135370_(SHADOW_MODE);
    }

    /**
     * Turning shadow mode on clears aggressive mode and calls m_20225_ and m_20242_ with true;
     * turning it off reverses only m_20242_.
     */
    public void setShadowMode(boolean shadowMode) {
        this.f_19804_.m_135381_(SHADOW_MODE, shadowMode);

        if (shadowMode) {
            setAggressiveMode(false);
            this.m_20225_(true);
            this.m_20242_(true);
        } else {
            this.m_20242_(false);
        }
    }

    public boolean isAggressiveMode() {
        return this.f_19804_.m_135370_(AGGRESSIVE_MODE);
    }

    public void setAggressiveMode(boolean aggressiveMode) {
        this.f_19804_.m_135381_(AGGRESSIVE_MODE, aggressiveMode);
    }

    public boolean isStalking() {
        return this.f_19804_.m_135370_(STALKING);
    }

    public void setStalking(boolean stalking) {
        this.f_19804_.m_135381_(STALKING, stalking);
    }

    public boolean isVanishing() {
        return this.f_19804_.m_135370_(VANISHING);
    }

    public boolean isTapping() {
        return this.f_19804_.m_135370_(TAPPING);
    }

    public boolean isSqueezing() {
        return this.f_19804_.m_135370_(SQUEEZING);
    }

    public int getActionMode() {
        return this.f_19804_.m_135370_(ACTION_MODE);
    }

    public void setShadowLifetime(int shadowLifetime) {
        this.shadowLifetime = shadowLifetime;
    }

    /**
     * Enters shadow mode with TAPPING set, so tickShadowActionMotion runs tapTwitch; navigation is
     * stopped so the entity stays at its spawn spot.
     */
    public void setWindowTapMode(int lifetimeTicks) {
        setShadowMode(true);
        this.f_19804_.m_135381_(TAPPING, true);
        this.shadowLifetime = lifetimeTicks;
        setAggressiveMode(false);
        this.m_21573_().m_26573_();
    }

    /**
     * Clears TAPPING so tickShadowActionMotion reaches the action-mode branches instead of
     * tapTwitch.
     */
    public void setActionMode(int actionMode, int lifetimeTicks) {
        setShadowMode(true);
        this.f_19804_.m_135381_(ACTION_MODE, actionMode);
        this.f_19804_.m_135381_(TAPPING, false);
        this.shadowLifetime = lifetimeTicks;
        setAggressiveMode(false);
        this.m_21573_().m_26573_();
    }

    /**
     * Timeline of 38 ticks: the entity is teleported to the door's centre now, steps through on
     * the tick squeezeTicks reaches 18, and at 0 ends the squeeze and strikes if close enough.
     */
    public void startDoorSqueeze(BlockPos doorPos, LivingEntity target) {
        this.squeezeDoorPos = doorPos.m_7949_();
        this.squeezeTicks = 38;
        this.f_19804_.m_135381_(SQUEEZING, true);
        setAggressiveMode(true);
        this.m_6710_(target);
        this.m_21573_().m_26573_();
        this.m_7678_(doorPos.m_123341_() + 0.5D, doorPos.m_123342_(), doorPos.m_123343_() + 0.5D, this.m_146908_(), 0.0F);
    }

    public void setHome(ResourceLocation homeDimension, BlockPos homePos) {
        this.homeDimension = homeDimension;
        // A null homePos clears the anchor, removing the stalking distance limit.
        this.homePos = homePos == null ? null : homePos.m_7949_();
    }

    /**
     * Shadow and vanishing states veto attack; otherwise aggression or more than 80 net ticks of
     * close pressure enables it.
     */
    public boolean wantsToAttack(LivingEntity target) {
        if (isShadowMode() || isVanishing()) {
            return false;
        }

        return isAggressiveMode() || this.closePressureTicks > 80;
    }

    /**
     * A live target may be followed only while within the configured home radius plus slack.
     * Example: maxHomeDistance 32 gives 1024 + 256 = 1280 squared, about 35.8 blocks from the home
     * centre.
     */
    public boolean shouldKeepStalking(LivingEntity target) {
        if (target == null || !target.m_6084_() || isShadowMode() || isVanishing()) {
            return false;
        }

        if (this.homePos == null) {
            return true;
        }

        return target.m_20275_(this.homePos.m_123341_() + 0.5D, this.homePos.m_123342_(), this.homePos.m_123343_() + 0.5D)
                <= (double) SomeonesHomeConfig.maxHomeDistance() * SomeonesHomeConfig.maxHomeDistance() + 256.0D;
    }

    public BlockPos getHomePos() {
        return this.homePos;
    }

    /**
     * True when the value from m_46803_ at the entity's block is above 9.
     */
    public boolean isBrightHere() {
        return this.m_9236_().m_46803_(this.m_20183_()) > 9;
    }

    /**
     * The early return makes repeated calls harmless, so scheduled and direct vanishes can overlap
     * without resetting vanishTicks or replaying the sound.
     */
    public void startVanish() {
        if (isVanishing()) {
            return;
        }

        // The lunge happens before VANISHING is set, only against a living target.
        LivingEntity target = this.m_5448_();
        if (target != null && target.m_6084_()) {
            lungeBeforeVanish(target);
        }

        this.f_19804_.m_135381_(VANISHING, true);
        this.vanishTicks = 16;
        this.m_9236_().m_5594_(null, this.m_20183_(), ModSounds.HOUSEGUEST_VANISH.get(), SoundSource.HOSTILE, 0.7F, 1.0F);
        this.m_21573_().m_26573_();
    }

    private void lungeBeforeVanish(LivingEntity target) {
        // Lunge distance is the horizontal gap minus 1.15, clamped to 0.65..1.65. Example: 2
        // blocks gives 0.85, 10 blocks gives 1.65, 1 block gives 0.65. Targets 16 or more blocks
        // away get no lunge.
        Vec3 delta = target.m_20182_().m_82520_(0.0D, 0.2D, 0.0D).m_82546_(this.m_20182_());
        Vec3 horizontal = new Vec3(delta.f_82479_, 0.0D, delta.f_82481_);
        if (horizontal.m_82556_() > 0.001D && horizontal.m_82556_() < 256.0D) {
            Vec3 direction = horizontal.m_82541_();
            double lungeDistance = Math.min(1.65D, Math.max(0.65D, Math.sqrt(horizontal.m_82556_()) - 1.15D));
            // The slide can be refused by collision, but the velocity push and facing below still
            // apply.
            trySlide(direction.m_82490_(lungeDistance));
            this.m_20256_(direction.m_82490_(0.45D).m_82520_(0.0D, 0.08D, 0.0D));
            this.f_19812_ = true;
            faceTarget(target);
        }

        // The attack clip plays for at least 8 ticks, lunge or not, without cutting short a longer
        // attack timer.
        this.f_19804_.m_135381_(ATTACKING, true);
        this.attackAnimationTicks = Math.max(this.attackAnimationTicks, 8);
        this.m_9236_().m_5594_(null, target.m_20183_(), ModSounds.HOUSEGUEST_ATTACK.get(), SoundSource.HOSTILE, 0.82F, 0.62F + this.f_19796_.m_188501_() * 0.08F);

        if (!this.m_9236_().m_5776_() && target instanceof ServerPlayer player) {
            // Accessibility mode sends the smaller values, 10 and 0.45 instead of 16 and 0.95.
            ModNetwork.sendScarePulse(player, 99, SomeonesHomeConfig.accessibilityMode() ? 10 : 16,
                    SomeonesHomeConfig.accessibilityMode() ? 0.45F : 0.95F);
        }
    }

    /**
     * Also the predicate of the target goal in m_8099_.
     */
    private boolean canTargetPlayer(LivingEntity target) {
        return target instanceof Player && target.m_6084_() && !isShadowMode() && !isVanishing();
    }

    /**
     * States are checked in priority order and each earlier state returns, so a squeezing or
     * shadow houseguest never reaches the day despawn or stalking logic.
     */
    private void serverHouseguestTick() {
        if (isVanishing()) {
            this.vanishTicks--;
            if (this.vanishTicks <= 0) {
                this.m_146870_();
            }
            return;
        }

        if (isSqueezing()) {
            tickDoorSqueeze();
            return;
        }

        if (isShadowMode()) {
            // Decremented before the check, so a lifetime of 100 ends after 100 ticks, and a
            // lifetime of 0 ends on the first tick.
            this.shadowLifetime--;
            LivingEntity target = this.m_5448_();
            if (target != null) {
                this.m_21563_().m_24960_(target, 30.0F, 30.0F);
                faceTarget(target);
            }
            tickShadowActionMotion(target);
            if (this.shadowLifetime <= 0) {
                startVanish();
            }
            return;
        }

        // Day despawn applies only to a normal, non-shadow houseguest and only when the config
        // option is on.
        if (SomeonesHomeConfig.houseguestDespawnAtDay() && this.m_9236_() instanceof ServerLevel serverLevel && !HomeHauntManager.isNight(serverLevel)) {
            startVanish();
            return;
        }

        LivingEntity target = this.m_5448_();
        if (target != null) {
            // Door unlocking is tried at most once every 20 ticks, not every tick, while the
            // houseguest is set on attacking.
            if ((isAggressiveMode() || wantsToAttack(target)) && this.f_19797_ % 20 == 0) {
                DoorLockManager.tryHouseguestUnlockNear(this, target);
            }

            // Leaving the home radius or losing the target's life ends the encounter with a
            // vanish.
            if (!shouldKeepStalking(target)) {
                startVanish();
                return;
            }

            // Squared distance 16 is 4 blocks. Example: from 200, stepping away loses 4 per tick,
            // so it takes 30 ticks to fall to 80 and stop enabling attacks.
            if (this.m_20280_(target) < 16.0D) {
                this.closePressureTicks = Math.min(this.closePressureTicks + 1, 200);
            } else {
                this.closePressureTicks = Math.max(0, this.closePressureTicks - 4);
            }
        }
    }

    /**
     * Navigation is stopped every tick so the entity stays pinned in the doorway for the whole
     * squeeze.
     */
    private void tickDoorSqueeze() {
        this.squeezeTicks--;

        LivingEntity target = this.m_5448_();
        if (target != null) {
            this.m_21563_().m_24960_(target, 30.0F, 30.0F);
        }

        this.m_21573_().m_26573_();

        // Equality means the step through happens once, on the 20th tick of a 38-tick squeeze.
        if (this.squeezeTicks == 18 && target != null && this.squeezeDoorPos != null) {
            moveThroughDoorToward(target);
        }

        // SQUEEZING is cleared, so this method is not called again; aggressive mode and the target
        // set by startDoorSqueeze remain.
        if (this.squeezeTicks <= 0) {
            this.f_19804_.m_135381_(SQUEEZING, false);
            // The closing strike needs the target within 3 blocks.
            if (target != null && this.m_20280_(target) < 9.0D) {
                this.m_7327_(target);
            }
        }
    }

    private void moveThroughDoorToward(LivingEntity target) {
        // Steps one block from the door along whichever horizontal axis has the larger offset to
        // the target. Example: dx 3, dz -1 moves to +x; equal offsets choose the z axis.
        double dx = target.m_20185_() - (this.squeezeDoorPos.m_123341_() + 0.5D);
        double dz = target.m_20189_() - (this.squeezeDoorPos.m_123343_() + 0.5D);
        BlockPos destination;
        if (Math.abs(dx) > Math.abs(dz)) {
            destination = this.squeezeDoorPos.m_7918_(dx > 0.0D ? 1 : -1, 0, 0);
        } else {
            destination = this.squeezeDoorPos.m_7918_(0, 0, dz > 0.0D ? 1 : -1);
        }

        // The teleport happens only when m_60795_ holds for both the destination and the block
        // above it; otherwise the entity stays in the doorway.
        if (this.m_9236_().m_8055_(destination).m_60795_() && this.m_9236_().m_8055_(destination.m_7494_()).m_60795_()) {
            this.m_7678_(destination.m_123341_() + 0.5D, destination.m_123342_(), destination.m_123343_() + 0.5D, this.m_146908_(), 0.0F);
        }
    }

    /**
     * Pathing is stopped and velocity zeroed every tick, so the only movement in shadow mode is
     * the small collision-checked nudges below.
     */
    private void tickShadowActionMotion(LivingEntity target) {
        this.m_21573_().m_26573_();
        this.m_20256_(Vec3.f_82478_);
        if (target == null || !target.m_6084_()) {
            return;
        }

        int actionMode = getActionMode();
        // Tapping takes precedence over any action mode for motion.
        if (isTapping()) {
            tapTwitch();
            return;
        }

        // Each mode has its own cadence based on the f_19797_ tick count; reach creeps 0.13 every
        // 7 ticks and breathes every 23 ticks only within 4 blocks.
        if (actionMode == ACTION_REACH) {
            if (this.f_19797_ % 7 == 0) {
                creepToward(target, 0.13D);
            }
            if (this.f_19797_ % 23 == 0 && this.m_20280_(target) < 16.0D) {
                this.m_9236_().m_5594_(null, this.m_20183_(), ModSounds.HOUSEGUEST_BREATH.get(), SoundSource.HOSTILE, 0.18F, 0.42F + this.f_19796_.m_188501_() * 0.08F);
            }
        } else if (actionMode == ACTION_CRAWL) {
            if (this.f_19797_ % 5 == 0) {
                creepToward(target, 0.105D);
            }
            if (this.f_19797_ % 18 == 0) {
                this.m_9236_().m_5594_(null, this.m_20183_(), ModSounds.CLOTH_DRAG.get(), SoundSource.HOSTILE, 0.20F, 0.45F + this.f_19796_.m_188501_() * 0.10F);
            }
        } else if (actionMode == ACTION_SCRATCH || actionMode == ACTION_DOOR_RATTLE) {
            if (this.f_19797_ % 4 == 0) {
                shakeSideways(0.035D);
            }
        } else if (actionMode == ACTION_REFLECTION) {
            if (this.f_19797_ % 13 == 0) {
                shakeSideways(0.06D);
            }
            if (this.f_19797_ % 31 == 0 && this.f_19796_.m_188499_()) {
                creepToward(target, 0.08D);
            }
        } else if (actionMode == ACTION_LISTEN || actionMode == ACTION_HANDPRINT) {
            if (this.f_19797_ % 17 == 0) {
                creepToward(target, 0.055D);
            }
        }
    }

    /**
     * Yaw is blended with factor 0.35 toward the direction of the target, so facing turns
     * gradually; f_20883_ is then given the same yaw.
     */
    private void faceTarget(LivingEntity target) {
        Vec3 toTarget = target.m_20182_().m_82546_(this.m_20182_());
        float yaw = (float) (Mth.m_14136_(toTarget.f_82481_, toTarget.f_82479_) * 57.2957763671875D) - 90.0F;
        this.m_146922_(Mth.m_14189_(0.35F, this.m_146908_(), yaw));
        this.f_20883_ = this.m_146908_();
    }

    /**
     * Creeping stops when m_165925_ of the offset is below 1.2; the second check avoids
     * normalizing a near-zero vector.
     */
    private void creepToward(LivingEntity target, double distance) {
        Vec3 delta = target.m_20182_().m_82546_(this.m_20182_());
        if (delta.m_165925_() < 1.2D) {
            return;
        }
        Vec3 horizontal = new Vec3(delta.f_82479_, 0.0D, delta.f_82481_);
        if (horizontal.m_82556_() < 0.001D) {
            return;
        }
        trySlide(horizontal.m_82541_().m_82490_(distance));
    }

    private void shakeSideways(double distance) {
        double radians = Math.toRadians(this.m_146908_());
        // The yaw-based sideways vector gets a random sign each call, so repeated shakes jitter in
        // place.
        Vec3 side = new Vec3(Math.cos(radians), 0.0D, Math.sin(radians)).m_82490_(this.f_19796_.m_188499_() ? distance : -distance);
        trySlide(side);
    }

    /**
     * Acts only every 9th tick; forward steps are 0.045 and backward steps 0.025, so with mixed
     * draws the entity drifts forward.
     */
    private void tapTwitch() {
        if (this.f_19797_ % 9 != 0) {
            return;
        }
        double radians = Math.toRadians(this.m_146908_());
        Vec3 forward = new Vec3(-Math.sin(radians), 0.0D, Math.cos(radians)).m_82490_(this.f_19796_.m_188499_() ? 0.045D : -0.025D);
        trySlide(forward);
    }

    /**
     * Moves only in x and z, keeping the current height even if delta has a y part; returns false
     * with no move when m_45756_ rejects the shifted box.
     */
    private boolean trySlide(Vec3 delta) {
        AABB moved = this.m_20191_().m_82383_(delta);
        if (!this.m_9236_().m_45756_(this, moved)) {
            return false;
        }
        this.m_6034_(this.m_20185_() + delta.f_82479_, this.m_20186_(), this.m_20189_() + delta.f_82481_);
        this.f_19812_ = true;
        return true;
    }

    /**
     * First match wins: vanish, squeeze and attack override action modes, which override tap,
     * shadow peek, stalk, walk and idle.
     */
    private PlayState animationPredicate(AnimationState<HouseguestEntity> state) {
        if (isVanishing()) {
            return state.setAndContinue(VANISH);
        }
        if (isSqueezing()) {
            return state.setAndContinue(SQUEEZE);
        }
        if (this.f_19804_.m_135370_(ATTACKING)) {
            return state.setAndContinue(ATTACK);
        }
        int actionMode = getActionMode();
        if (actionMode == ACTION_HANDPRINT) {
            return state.setAndContinue(HANDPRINT);
        }
        if (actionMode == ACTION_SCRATCH) {
            return state.setAndContinue(SCRATCH);
        }
        if (actionMode == ACTION_DOOR_RATTLE) {
            return state.setAndContinue(DOOR_RATTLE);
        }
        if (actionMode == ACTION_LISTEN) {
            return state.setAndContinue(LISTEN);
        }
        if (actionMode == ACTION_CRAWL) {
            return state.setAndContinue(CRAWL);
        }
        if (actionMode == ACTION_REACH) {
            return state.setAndContinue(REACH);
        }
        if (actionMode == ACTION_REFLECTION) {
            return state.setAndContinue(REFLECTION);
        }
        if (isTapping()) {
            return state.setAndContinue(TAP);
        }
        if (isShadowMode()) {
            return state.setAndContinue(PEEK);
        }
        if (isStalking()) {
            return state.setAndContinue(STALK);
        }
        if (state.isMoving()) {
            return state.setAndContinue(WALK);
        }
        return state.setAndContinue(IDLE);
    }
}
