/* Stand-in for the game class of this name: only the members that the mod uses. */
package net.minecraft.server.packs.metadata;

import com.google.gson.JsonObject;

public interface MetadataSectionSerializer<T> {
    T fromJson(JsonObject json);
}
