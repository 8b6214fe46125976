// Stand-in for Forge 47's net.minecraftforge.network.NetworkEvent (the real Forge is not available here).
package net.minecraftforge.network;

import java.util.concurrent.CompletableFuture;
import net.minecraftforge.eventbus.api.Event;

public class NetworkEvent extends Event {
    /** What a packet handler gets: the main-thread work queue; the handled flag is not kept. */
    public static class Context {
        /** The stand-in game is one thread, so the work runs right away. */
        public CompletableFuture<Void> enqueueWork(Runnable runnable) {
            runnable.run();
            return CompletableFuture.completedFuture(null);
        }

        public void setPacketHandled(boolean packetHandled) { }
    }
}
