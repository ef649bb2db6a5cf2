/* Stand-in for the game class of this intermediary name: only the members that the mod uses. */
package net.minecraft;

public record class_2960(String method_12836, String method_12832) {
    @Override
    public String toString() {
        return method_12836 + ":" + method_12832;
    }
}
