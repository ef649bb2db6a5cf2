/* Stand-in for the NeoForge/FML class of this name: only the members that the mod uses. */
package net.neoforged.neoforgespi.locating;

import java.nio.file.Path;
import net.neoforged.neoforgespi.language.ModFileScanData;

public record IModFile(Path getFilePath, ModFileScanData getScanResult) {
    public String getFileName() {
        return getFilePath.getFileName().toString();
    }
}
