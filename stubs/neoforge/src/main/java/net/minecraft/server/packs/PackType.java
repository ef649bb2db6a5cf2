/* Stand-in for the game class of this name: only the members that the mod uses. */
package net.minecraft.server.packs;

public enum PackType {
    CLIENT_RESOURCES, SERVER_DATA
}
