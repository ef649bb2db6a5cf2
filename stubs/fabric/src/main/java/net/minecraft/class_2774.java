/* Stand-in for the game class of this intermediary name: only the members that the mod uses. */
package net.minecraft;

public record class_2774(int method_11910, class_2487 method_11911) {
}
