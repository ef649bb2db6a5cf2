/* Stand-in for the game class of this name: only the members that the mod uses. */
package net.minecraft.network;

/* Stand-in connection: the host moves it from connecting through its protocols. */
public class Connection {
    public boolean connecting = true;
    public PacketListener listener;

    public boolean isConnecting() {
        return connecting;
    }

    public PacketListener getPacketListener() {
        return listener;
    }
}
