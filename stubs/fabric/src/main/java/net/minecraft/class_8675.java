/* Stand-in for the game class of this intermediary name: only the members that the mod uses. */
package net.minecraft;

public record class_8675(String serverBrand) {
}
