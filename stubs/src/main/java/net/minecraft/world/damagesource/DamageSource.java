// Stand-in for Minecraft 1.20.1's net.minecraft.world.damagesource.DamageSource (the real game is not available here).
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public class DamageSource {
    private final String msgId;
    private final Entity attacker;

    public DamageSource(String msgId, Entity attacker) {
        this.msgId = msgId;
        this.attacker = attacker;
    }

    /**
     * The game builds damage sources from damage types through the level's damageSources(), not
     * static factories.
     */
    public static DamageSource playerAttack(Player player) {
        return new DamageSource("player", player);
    }

    public static DamageSource mobAttack(LivingEntity mob) {
        return new DamageSource("mob", mob);
    }

    public static DamageSource generic() {
        return new DamageSource("generic", null);
    }

    public Entity m_7639_() {
        return attacker;
    }

    @Override
    public String toString() {
        return attacker == null ? msgId : msgId + " by " + attacker;
    }
}
