/*
 * After a pack's metadata section is read, walks every client resource in the pack. If listing
 * throws ResourceLocationException because a path is invalid, the returned metadata is replaced
 * with a copy. The copy keeps the description and supported formats but sets the pack format to a
 * fixed value.
 */
package com.obtarix.mixins.impl.cit.broken_paths;

import net.minecraft.ResourceLocationException;
import net.minecraft.server.packs.AbstractPackResources;
import net.minecraft.server.packs.PackResources;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.metadata.MetadataSectionSerializer;
import net.minecraft.server.packs.metadata.pack.PackMetadataSection;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(AbstractPackResources.class)
public abstract class MixinAbstractPackResources implements PackResources {
    @SuppressWarnings("InvalidInjectorMethodSignature")
    @Inject(method = "getMetadataSection", at = @At("RETURN"), cancellable = true)
    public <T extends PackMetadataSection> void brokenPaths$parseMetadata(final MetadataSectionSerializer<T> deserializer, final CallbackInfoReturnable<T> cir) {
        // Only packs that returned metadata are checked, because the replacement copies its fields
        // from that value.
        if (cir.getReturnValue() != null) {
            try {
                // Walk every resource so that an invalid path surfaces as a ResourceLocationException
                for (final var namespace : this.getNamespaces(PackType.CLIENT_RESOURCES)) {
                    // The consumer is empty; calling listResources is what runs the path
                    // validation.
                    this.listResources(PackType.CLIENT_RESOURCES, namespace, "", (location, supplier) -> {

                    });
                }
            } catch (ResourceLocationException e) {
                // Pack format written into the replacement metadata section; the other fields come
                // from the original return value.
                final var maxFormat = 2147483594;
                // noinspection DataFlowIssue
                cir.setReturnValue((T) new PackMetadataSection(cir.getReturnValue().description(), maxFormat, cir.getReturnValue().supportedFormats()));
            }
        }
    }
}
