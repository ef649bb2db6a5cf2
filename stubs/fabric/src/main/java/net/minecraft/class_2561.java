/* Stand-in for the game class of this intermediary name: only the members that the mod uses. */
package net.minecraft;

public interface class_2561 {
    String getString();

    static class_2561 method_30163(String literal) {
        return new class_5250(literal);
    }

    static class_5250 method_43469(String key, Object... args) {
        StringBuilder text = new StringBuilder(key);
        for (Object arg : args) {
            text.append(' ').append(arg);
        }
        return new class_5250(text.toString());
    }
}
