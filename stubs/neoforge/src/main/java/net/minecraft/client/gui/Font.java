/* Stand-in for the game class of this name: only the members that the mod uses. */
package net.minecraft.client.gui;

public class Font {
    public final int lineHeight = 9;
}
