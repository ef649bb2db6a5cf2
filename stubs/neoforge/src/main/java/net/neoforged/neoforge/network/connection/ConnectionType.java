/* Stand-in for the NeoForge/FML class of this name: only the members that the mod uses. */
package net.neoforged.neoforge.network.connection;

public enum ConnectionType {
    OTHER, NEOFORGE
}
