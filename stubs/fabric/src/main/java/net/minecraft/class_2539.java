/* Stand-in for the game class of this intermediary name: only the members that the mod uses. */
package net.minecraft;

public enum class_2539 {
    field_20590("play");

    private final String id;

    class_2539(String id) {
        this.id = id;
    }

    public String method_10785() {
        return id;
    }
}
