// Stand-in for Minecraft 1.20.1's net.minecraft.client.multiplayer.ClientLevel (the real game is not available here).
package net.minecraft.client.multiplayer;

import java.util.Locale;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.Level;
import standin.GameLog;

/** The client's view of a server level: same blocks, entities and clock; its sounds and particles are client-only. */
public class ClientLevel extends Level {
    public ClientLevel(Level serverLevel) {
        super(serverLevel.m_46472_(), true, serverLevel);
    }

    @Override
    public void m_7106_(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) {
        GameLog.log(String.format(Locale.ROOT, "[particle] client %s at %.1f %.1f %.1f", particle.writeToString(), x, y, z));
    }

    @Override
    public void m_7785_(double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch, boolean distanceDelay) {
        GameLog.log(String.format(Locale.ROOT, "[sound] client %s at %.1f %.1f %.1f %s vol %.2f pitch %.2f", sound, x, y, z,
            source.name().toLowerCase(Locale.ROOT), volume, pitch));
    }
}
