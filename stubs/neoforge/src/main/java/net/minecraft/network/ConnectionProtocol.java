/* Stand-in for the game class of this name: only the members that the mod uses. */
package net.minecraft.network;

public enum ConnectionProtocol {
    HANDSHAKING, LOGIN, CONFIGURATION, PLAY
}
