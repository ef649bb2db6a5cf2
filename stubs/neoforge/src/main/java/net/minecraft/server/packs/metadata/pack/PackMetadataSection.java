/* Stand-in for the game class of this name: only the members that the mod uses. */
package net.minecraft.server.packs.metadata.pack;

import com.google.gson.JsonObject;
import java.util.Optional;
import net.minecraft.network.chat.Component;
import net.minecraft.server.packs.metadata.MetadataSectionSerializer;

public record PackMetadataSection(Component description, int packFormat, Optional<String> supportedFormats) {
    public static final MetadataSectionSerializer<PackMetadataSection> TYPE = json -> new PackMetadataSection(
            Component.literal(json.get("description").getAsString()), json.get("pack_format").getAsInt(), Optional.empty());
}
