/* Stand-in for the game class of this name: only the members that the mod uses. */
package net.minecraft.core;

public class RegistryAccess {
}
