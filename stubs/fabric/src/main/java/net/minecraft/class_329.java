/* Stand-in for the game class of this intermediary name: only the members that the mod uses. */
package net.minecraft;

public class class_329 {
    private final class_355 playerListHud = new class_355();

    public class_355 method_1750() {
        return playerListHud;
    }
}
