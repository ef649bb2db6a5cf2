/*
 * Holds one property value with its key metadata, separator, position, source identifier and pack
 * name.
 */
package com.obtarix.cit.pack.format;

import net.minecraft.class_2960;

public record PropertyValue(String keyMetadata, String value, PropertySeparator separator,
                            int position, class_2960 propertiesIdentifier, String packName) {
}
