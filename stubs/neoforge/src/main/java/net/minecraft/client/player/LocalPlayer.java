/* Stand-in for the game class of this name: only the members that the mod uses. */
package net.minecraft.client.player;

public class LocalPlayer {
}
