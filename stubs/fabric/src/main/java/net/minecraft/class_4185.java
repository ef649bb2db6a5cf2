/* Stand-in for the game class of this intermediary name: only the members that the mod uses. */
package net.minecraft;

/* Stand-in button. */
public class class_4185 {
    public final class_2561 message;
    private final class_4241 onPress;
    public int x, y, width, height;

    private class_4185(class_2561 message, class_4241 onPress) {
        this.message = message;
        this.onPress = onPress;
    }

    public static class_7840 method_46430(class_2561 message, class_4241 onPress) {
        return new class_7840(new class_4185(message, onPress));
    }

    public void method_25306() {
        onPress.onPress(this);
    }

    public interface class_4241 {
        void onPress(class_4185 button);
    }

    public static class class_7840 {
        private final class_4185 button;

        class_7840(class_4185 button) {
            this.button = button;
        }

        public class_7840 method_46434(int x, int y, int width, int height) {
            button.x = x;
            button.y = y;
            button.width = width;
            button.height = height;
            return this;
        }

        /**
         * Gives back the one button made with the builder on every call, where the game builds a
         * new button each time.
         */
        public class_4185 method_46431() {
            return button;
        }
    }
}
