/* Stand-in for the game class of this intermediary name: only the members that the mod uses. */
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

/* Stand-in compound tag. */
public class class_2487 {
    private final Map<String, Object> values = new LinkedHashMap<>();

    public boolean method_10545(String key) {
        return values.containsKey(key);
    }

    public int method_10550(String key) {
        return values.get(key) instanceof Integer i ? i : 0;
    }

    public void method_10569(String key, int value) {
        values.put(key, value);
    }

    public byte[] method_10547(String key) {
        return values.get(key) instanceof byte[] b ? b : new byte[0];
    }

    public void method_10570(String key, byte[] value) {
        values.put(key, value);
    }

    public boolean method_10577(String key) {
        return Boolean.TRUE.equals(values.get(key));
    }

    public void method_10556(String key, boolean value) {
        values.put(key, value);
    }

    public String method_10558(String key) {
        return values.get(key) instanceof String s ? s : "";
    }

    public void method_10582(String key, String value) {
        values.put(key, value);
    }

    /**
     * Prints the backing map as {key=value}, not in the game's SNBT form, and a byte array shows
     * only as its identity string.
     */
    @Override
    public String toString() {
        return values.toString();
    }
}
