/* Stand-in for the game class of this name: only the members that the mod uses. */
package net.minecraft.network.chat;

/* Stand-in text: a plain string. */
public interface Component {
    String getString();

    static Component literal(String text) {
        return () -> text;
    }
}
