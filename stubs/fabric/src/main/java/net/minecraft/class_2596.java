/* Stand-in for the game class of this intermediary name: only the members that the mod uses. */
package net.minecraft;

public interface class_2596<T> {
    class_9145<? extends class_2596<T>> method_55846();
}
