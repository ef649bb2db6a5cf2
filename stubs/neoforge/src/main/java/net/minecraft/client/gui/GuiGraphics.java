/* Stand-in for the game class of this name: only the members that the mod uses. */
package net.minecraft.client.gui;

import net.minecraft.network.chat.Component;

/* Stand-in drawing: prints the texts that would be drawn. */
public class GuiGraphics {
    public void fill(int x1, int y1, int x2, int y2, int color) {
    }

    public void drawCenteredString(Font font, Component text, int x, int y, int color) {
        System.out.println("screen: " + text.getString());
    }

    public void drawWordWrap(Font font, Component text, int x, int y, int width, int color) {
        System.out.println("screen: " + text.getString());
    }

    public void enableScissor(int x1, int y1, int x2, int y2) {
    }

    public void disableScissor() {
    }
}
