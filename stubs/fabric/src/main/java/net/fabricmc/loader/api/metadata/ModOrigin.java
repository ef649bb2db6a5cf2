/* Stand-in for where a mod was loaded from. */
package net.fabricmc.loader.api.metadata;

import java.nio.file.Path;
import java.util.List;

public record ModOrigin(Kind getKind, List<Path> getPaths, String getParentModId, String getParentSubLocation) {
    public enum Kind {
        PATH, NESTED, UNKNOWN
    }
}
