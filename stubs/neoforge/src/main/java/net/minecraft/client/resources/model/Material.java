/* Stand-in for the game class of this name: only the members that the mod uses. */
package net.minecraft.client.resources.model;

public class Material {
}
