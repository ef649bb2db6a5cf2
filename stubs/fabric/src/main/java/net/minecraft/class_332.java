/* Stand-in for the game class of this intermediary name: only the members that the mod uses. */
package net.minecraft;

/* Stand-in draw context: prints the texts that a screen draws. */
public class class_332 {
    public void method_25294(int x1, int y1, int x2, int y2, int color) {
    }

    public void method_27534(class_327 font, class_2561 text, int x, int y, int color) {
        System.out.println("screen: " + text.getString());
    }

    public void method_51440(class_327 font, class_2561 text, int x, int y, int width, int color) {
        System.out.println("screen: " + text.getString());
    }

    public void method_44379(int x1, int y1, int x2, int y2) {
    }

    public void method_44380() {
    }
}
