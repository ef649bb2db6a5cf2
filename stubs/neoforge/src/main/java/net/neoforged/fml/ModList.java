/* Stand-in for the NeoForge/FML class of this name: only the members that the mod uses. */
package net.neoforged.fml;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import net.neoforged.neoforgespi.language.IModFileInfo;

public class ModList {
    private static final ModList INSTANCE = new ModList();
    private final List<IModFileInfo> files = new ArrayList<>();

    public static ModList get() {
        return INSTANCE;
    }

    public void addFile(IModFileInfo file) {
        files.add(file);
    }

    public List<IModFileInfo> getModFiles() {
        return files;
    }

    /**
     * Makes a new ModContainer on each call, whereas NeoForge's ModList returns the one container
     * it built.
     */
    public Optional<ModContainer> getModContainerById(String modId) {
        return files.stream().flatMap(f -> f.getMods().stream()).filter(m -> m.getModId().equals(modId)).findFirst().map(ModContainer::new);
    }

    public boolean isLoaded(String modId) {
        return getModContainerById(modId).isPresent();
    }
}
