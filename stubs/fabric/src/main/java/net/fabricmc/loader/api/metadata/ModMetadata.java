/* Stand-in for a mod's metadata. */
package net.fabricmc.loader.api.metadata;

import net.fabricmc.loader.api.Version;

public record ModMetadata(String getId, Version getVersion, String getDescription) {
}
