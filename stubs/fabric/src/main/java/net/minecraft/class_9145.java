/* Stand-in for the game class of this intermediary name: only the members that the mod uses. */
package net.minecraft;

public record class_9145<T>(class_2960 comp_2231) {
}
