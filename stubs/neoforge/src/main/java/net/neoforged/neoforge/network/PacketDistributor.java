/* Stand-in for the NeoForge/FML class of this name: only the members that the mod uses. */
package net.neoforged.neoforge.network;

import java.util.function.Consumer;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

/* Stand-in: sends through the connection that the host set. */
public final class PacketDistributor {
    public static Consumer<CustomPacketPayload> connection;

    public static void sendToServer(CustomPacketPayload payload) {
        if (connection == null) throw new IllegalStateException("Cannot send packets when not in game!");
        connection.accept(payload);
    }
}
