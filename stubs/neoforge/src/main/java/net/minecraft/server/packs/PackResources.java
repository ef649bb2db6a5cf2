/* Stand-in for the game class of this name: only the members that the mod uses. */
package net.minecraft.server.packs;

import java.util.Set;
import java.util.function.BiConsumer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.metadata.MetadataSectionSerializer;

public interface PackResources {
    Set<String> getNamespaces(PackType type);

    void listResources(PackType type, String namespace, String path, ResourceOutput output);

    <T> T getMetadataSection(MetadataSectionSerializer<T> deserializer);

    String packId();

    interface ResourceOutput extends BiConsumer<ResourceLocation, Object> {
    }
}
