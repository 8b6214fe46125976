// Stand-in for Minecraft 1.20.1's net.minecraft.world.entity.Entity (the real game is not available here).
package net.minecraft.world.entity;

import java.util.Locale;
import java.util.UUID;
import net.minecraft.commands.CommandSource;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import standin.GameLog;

public abstract class Entity implements CommandSource {
    private static int nextId = 1;

    private final EntityType<?> type;
    private final Level level;
    private final int id = nextId++;
    protected final RandomSource f_19796_;
    public int f_19797_;
    protected final SynchedEntityData f_19804_;
    public boolean f_19812_;
    private UUID uuid;
    private double x;
    private double y;
    private double z;
    private float yRot;
    private float xRot;
    private Vec3 deltaMovement = Vec3.f_82478_;
    private AABB bb;
    private final float eyeHeight;
    private boolean onGround;
    private boolean horizontalCollision;
    private boolean removed;
    private boolean noGravity;
    private boolean silent;
    private boolean shiftKeyDown;
    private boolean sprinting;
    private CompoundTag persistentData;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        this.f_19796_ = level == null ? RandomSource.create() : RandomSource.create(level.f_46441_.m_188503_(Integer.MAX_VALUE));
        this.uuid = new UUID(randomLong(), randomLong());
        this.eyeHeight = getStandingEyeHeight(type.m_20680_());
        this.f_19804_ = new SynchedEntityData(this);
        m_8097_();
        m_6034_(0.0D, 0.0D, 0.0D);
    }

    private long randomLong() {
        return ((long) f_19796_.m_188503_(Integer.MAX_VALUE) << 32) ^ f_19796_.m_188503_(Integer.MAX_VALUE);
    }

    protected float getStandingEyeHeight(EntityDimensions dimensions) {
        return dimensions.height * 0.85F;
    }

    /** defineSynchedData */
    protected void m_8097_() {
    }

    /** addAdditionalSaveData */
    protected void m_7380_(CompoundTag tag) {
    }

    /** readAdditionalSaveData */
    protected void m_7378_(CompoundTag tag) {
    }

    // ---- ticking and movement ----

    /** One game tick: age, then gravity and movement with block collision. */
    public void tick() {
        // The real Entity.tick only runs baseTick and leaves gravity and movement to subclasses,
        // but this stub pulls every plain entity down by 0.04 a tick and moves it. Its baseTick
        // only counts ticks, while the real one also handles fire, fluids and portals.
        baseTick();
        if (!noGravity) {
            deltaMovement = deltaMovement.m_82520_(0.0D, -0.04D, 0.0D);
        }
        if (deltaMovement.m_82556_() > 0.0D) {
            move(deltaMovement);
            double friction = onGround ? 0.6D : 0.98D;
            deltaMovement = new Vec3(deltaMovement.f_82479_ * friction, deltaMovement.f_82480_ * 0.98D, deltaMovement.f_82481_ * friction);
        }
    }

    protected void baseTick() {
        f_19797_++;
    }

    /** Moves by the delta, axis by axis (y, x, z), stopping at colliding blocks. */
    public void move(Vec3 delta) {
        double dy = clip(1, delta.f_82480_);
        m_6034_(x, y + dy, z);
        double dx = clip(0, delta.f_82479_);
        m_6034_(x + dx, y, z);
        double dz = clip(2, delta.f_82481_);
        m_6034_(x, y, z + dz);
        onGround = delta.f_82480_ < 0.0D && dy != delta.f_82480_;
        horizontalCollision = dx != delta.f_82479_ || dz != delta.f_82481_;
        deltaMovement = new Vec3(dx != delta.f_82479_ ? 0.0D : deltaMovement.f_82479_,
                dy != delta.f_82480_ ? 0.0D : deltaMovement.f_82480_,
                dz != delta.f_82481_ ? 0.0D : deltaMovement.f_82481_);
    }

    /** The part of a move along one axis that stays free of collisions (found by bisection). */
    private double clip(int axis, double distance) {
        if (distance == 0.0D || free(axis, distance)) {
            return distance;
        }
        // The real move resolves collisions exactly against block shapes and can step up onto low
        // blocks. Here ten halvings leave the stop up to distance/1024 short of the obstacle: a
        // move of 1.0 into a wall 0.3 away ends within about 0.001 below 0.3.
        double low = 0.0D;
        double high = distance;
        for (int i = 0; i < 10; i++) {
            double mid = (low + high) / 2.0D;
            if (free(axis, mid)) {
                low = mid;
            } else {
                high = mid;
            }
        }
        return low;
    }

    private boolean free(int axis, double d) {
        Vec3 offset = axis == 0 ? new Vec3(d, 0, 0) : axis == 1 ? new Vec3(0, d, 0) : new Vec3(0, 0, d);
        return level.m_45756_(this, bb.m_82383_(offset));
    }

    public boolean onGround() {
        return onGround;
    }

    public boolean horizontalCollision() {
        return horizontalCollision;
    }

    // ---- position and rotation ----

    public void m_6034_(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.bb = type.m_20680_().makeBoundingBox(x, y, z);
    }

    public void m_7678_(double x, double y, double z, float yRot, float xRot) {
        m_6034_(x, y, z);
        m_146922_(yRot);
        setXRot(xRot);
    }

    public Vec3 m_20182_() {
        return new Vec3(x, y, z);
    }

    public BlockPos m_20183_() {
        return BlockPos.m_274561_(x, y, z);
    }

    public final double m_20185_() {
        return x;
    }

    public final double m_20186_() {
        return y;
    }

    public final double m_20189_() {
        return z;
    }

    public final AABB m_20191_() {
        return bb;
    }

    public final float m_20192_() {
        return eyeHeight;
    }

    public final float m_20205_() {
        return type.m_20680_().width;
    }

    public final Vec3 m_146892_() {
        return new Vec3(x, y + eyeHeight, z);
    }

    public float m_146908_() {
        return yRot;
    }

    public void m_146922_(float yRot) {
        this.yRot = yRot;
    }

    public float getXRot() {
        return xRot;
    }

    public void setXRot(float xRot) {
        // The real setXRot stores any finite pitch unchanged and clamps only when turning. This
        // stub clamps every call to -90..90.
        this.xRot = Math.max(-90.0F, Math.min(90.0F, xRot));
    }

    /** getLookAngle: unit vector of the view; yaw 0 looks to +z, pitch 90 straight down. */
    public Vec3 m_20154_() {
        double pitch = Math.toRadians(xRot);
        double yaw = Math.toRadians(-yRot);
        double horizontal = Math.cos(pitch);
        return new Vec3(Math.sin(yaw) * horizontal, -Math.sin(pitch), Math.cos(yaw) * horizontal);
    }

    public Vec3 m_20184_() {
        return deltaMovement;
    }

    public void m_20256_(Vec3 deltaMovement) {
        this.deltaMovement = deltaMovement;
    }

    public double m_20275_(double x, double y, double z) {
        double dx = this.x - x;
        double dy = this.y - y;
        double dz = this.z - z;
        return dx * dx + dy * dy + dz * dz;
    }

    public double m_20238_(Vec3 pos) {
        return m_20275_(pos.f_82479_, pos.f_82480_, pos.f_82481_);
    }

    public double m_20280_(Entity other) {
        return m_20275_(other.x, other.y, other.z);
    }

    // ---- state ----

    public Level m_9236_() {
        return level;
    }

    public EntityType<?> getType() {
        return type;
    }

    public int getId() {
        return id;
    }

    public UUID m_20148_() {
        return uuid;
    }

    public void setUUID(UUID uuid) {
        this.uuid = uuid;
    }

    public boolean m_6084_() {
        return !removed;
    }

    public boolean isRemoved() {
        return removed;
    }

    /** Removes the entity from its level and logs it. */
    public final void m_146870_() {
        if (removed) {
            return;
        }
        removed = true;
        level.removeEntity(this);
        // The real discard writes no log line; this stub logs each removal once.
        GameLog.log(String.format(Locale.ROOT, "[entity-] %s at %.2f %.2f %.2f", this, x, y, z));
    }

    public boolean m_6144_() {
        return shiftKeyDown;
    }

    public void setShiftKeyDown(boolean shiftKeyDown) {
        this.shiftKeyDown = shiftKeyDown;
    }

    public boolean m_20142_() {
        return sprinting;
    }

    public void setSprinting(boolean sprinting) {
        this.sprinting = sprinting;
    }

    public void m_20225_(boolean silent) {
        this.silent = silent;
    }

    public boolean isNoGravity() {
        return noGravity;
    }

    public void m_20242_(boolean noGravity) {
        this.noGravity = noGravity;
    }

    /** hurt: plain entities take no damage. */
    public boolean m_6469_(DamageSource source, float amount) {
        return false;
    }

    /** sendSystemMessage: only players show it. */
    @Override
    public void m_213846_(Component message) {
    }

    /** Forge's per-entity data that is saved with the entity under "ForgeData". */
    public CompoundTag getPersistentData() {
        if (persistentData == null) {
            persistentData = new CompoundTag();
        }
        return persistentData;
    }

    // ---- saving ----

    /** Saves with the type id, so EntityType.create(tag, level) can rebuild the entity. */
    public CompoundTag save(CompoundTag tag) {
        tag.m_128359_("id", type.id());
        return saveWithoutId(tag);
    }

    public CompoundTag saveWithoutId(CompoundTag tag) {
        // The real game stores position as a "Pos" list, rotation as "Rotation" and the UUID as an
        // int array, and it also saves motion. These separate keys and the UUID string do not
        // match real saved data.
        tag.putDouble("PosX", x);
        tag.putDouble("PosY", y);
        tag.putDouble("PosZ", z);
        tag.putFloat("Yaw", yRot);
        tag.putFloat("Pitch", xRot);
        tag.m_128359_("UUID", uuid.toString());
        tag.m_128379_("NoGravity", noGravity);
        tag.m_128379_("Silent", silent);
        if (persistentData != null) {
            tag.m_128365_("ForgeData", persistentData.m_6426_());
        }
        m_7380_(tag);
        return tag;
    }

    public void load(CompoundTag tag) {
        m_7678_(tag.getDouble("PosX"), tag.getDouble("PosY"), tag.getDouble("PosZ"), tag.getFloat("Yaw"), tag.getFloat("Pitch"));
        if (tag.m_128425_("UUID", 8)) {
            uuid = UUID.fromString(tag.m_128461_("UUID"));
        }
        noGravity = tag.m_128471_("NoGravity");
        silent = tag.m_128471_("Silent");
        if (tag.m_128425_("ForgeData", 10)) {
            persistentData = tag.m_128469_("ForgeData").m_6426_();
        }
        m_7378_(tag);
    }

    @Override
    public String toString() {
        return type.id() + "#" + id;
    }
}
