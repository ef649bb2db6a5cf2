/* Stand-in for the game class of this name: only the members that the mod uses. */
package net.minecraft.server.packs;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import net.minecraft.server.packs.metadata.MetadataSectionSerializer;

/* Stand-in pack: reads its pack.mcmeta "pack" section through the given serializer. */
public abstract class AbstractPackResources implements PackResources {
    protected abstract String readMetadata();

    @Override
    public <T> T getMetadataSection(MetadataSectionSerializer<T> deserializer) {
        JsonObject json = JsonParser.parseString(readMetadata()).getAsJsonObject();
        return json.has("pack") ? deserializer.fromJson(json.getAsJsonObject("pack")) : null;
    }
}
