/* Stand-in for a loaded mod. */
package net.fabricmc.loader.api;

import java.nio.file.Path;
import net.fabricmc.loader.api.metadata.ModMetadata;
import net.fabricmc.loader.api.metadata.ModOrigin;

public record ModContainer(ModMetadata getMetadata, ModOrigin getOrigin) {
    public Path getRoot() {
        // Origin path, unlike Fabric's jar root.
        return getOrigin.getPaths().get(0);
    }
}
