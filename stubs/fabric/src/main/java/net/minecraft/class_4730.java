/* Stand-in for the game class of this intermediary name: only the members that the mod uses. */
package net.minecraft;

public record class_4730(class_2960 method_24144, class_2960 method_24147) {
}
