/*
 * Immutable record pairing one property value with its key metadata, separator, position and
 * source pack.
 */
package com.obtarix.cit.pack.format;

import net.minecraft.resources.ResourceLocation;

public record PropertyValue(
        String keyMetadata,
        String value,
        PropertySeparator separator,
        int position,
        ResourceLocation propertiesIdentifier,
        String packName
) {
}
