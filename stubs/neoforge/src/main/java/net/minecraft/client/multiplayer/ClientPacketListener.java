/* Stand-in for the game class of this name: only the members that the mod uses. */
package net.minecraft.client.multiplayer;

import net.minecraft.network.Connection;
import net.minecraft.network.protocol.game.ClientboundTagQueryPacket;

public class ClientPacketListener {
    private final Connection connection;

    public ClientPacketListener(Connection connection) {
        this.connection = connection;
    }

    public Connection getConnection() {
        return connection;
    }

    public void handleTagQueryPacket(ClientboundTagQueryPacket packet) {
        System.out.println("game: tag query " + packet.getTransactionId() + " answered by the game: " + packet.getTag());
    }
}
