/* Stand-in for Fabric client networking: sends through the sender that the host connected. */
package net.fabricmc.fabric.api.client.networking.v1;

import net.fabricmc.fabric.api.networking.v1.PacketSender;
import net.minecraft.class_8710;

public final class ClientPlayNetworking {
    public static PacketSender connection;

    public static void send(class_8710 payload) {
        if (connection == null) {
            throw new IllegalStateException("Cannot send packets when not in game!");
        }
        connection.sendPacket(payload);
    }
}
