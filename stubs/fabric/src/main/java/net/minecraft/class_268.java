/* Stand-in for the game class of this intermediary name: only the members that the mod uses. */
package net.minecraft;

import java.util.LinkedHashSet;
import java.util.Set;

public class class_268 {
    private final String name;
    private final Set<String> players = new LinkedHashSet<>();

    public class_268(String name) {
        this.name = name;
    }

    public Set<String> method_1204() {
        return players;
    }

    @Override
    public String toString() {
        return name + players;
    }
}
