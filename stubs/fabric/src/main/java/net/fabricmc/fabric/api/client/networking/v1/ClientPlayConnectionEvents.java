/* Stand-in for the Fabric client connection events. */
package net.fabricmc.fabric.api.client.networking.v1;

import java.util.ArrayList;
import java.util.List;
import net.fabricmc.fabric.api.networking.v1.PacketSender;
import net.minecraft.class_310;
import net.minecraft.class_634;

public final class ClientPlayConnectionEvents {
    public static final Event JOIN = new Event();

    public interface Join {
        void onPlayReady(class_634 handler, PacketSender sender, class_310 client);
    }

    public static final class Event {
        private final List<Join> listeners = new ArrayList<>();

        public void register(Join listener) {
            listeners.add(listener);
        }

        /**
         * Fabric's invoker() returns a Join to call; this one calls every listener directly.
         */
        public void invoker(class_634 handler, PacketSender sender, class_310 client) {
            listeners.forEach(l -> l.onPlayReady(handler, sender, client));
        }
    }
}
