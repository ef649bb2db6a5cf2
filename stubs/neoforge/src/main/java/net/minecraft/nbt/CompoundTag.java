/* Stand-in for the game class of this name: only the members that the mod uses. */
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;

/* Stand-in compound tag: a map of named values. */
public class CompoundTag {
    private final Map<String, Object> values = new LinkedHashMap<>();

    public boolean contains(String key) {
        return values.containsKey(key);
    }

    public int getInt(String key) {
        return values.get(key) instanceof Integer i ? i : 0;
    }

    public void putInt(String key, int value) {
        values.put(key, value);
    }

    public byte[] getByteArray(String key) {
        return values.get(key) instanceof byte[] b ? b : new byte[0];
    }

    public void putByteArray(String key, byte[] value) {
        values.put(key, value);
    }

    @Override
    public String toString() {
        return values.keySet().toString();
    }
}
