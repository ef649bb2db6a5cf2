/* Stand-in for the game class of this intermediary name: only the members that the mod uses. */
package net.minecraft;

public class class_1132 {
    private boolean published;

    public boolean method_3860() {
        return published;
    }

    public void method_3763(boolean published) {
        this.published = published;
    }
}
