/* Stand-in for the NeoForge/FML class of this name: only the members that the mod uses. */
package net.neoforged.fml.loading;

import net.neoforged.fml.ModList;
import net.neoforged.neoforgespi.language.IModFileInfo;

/* Stand-in for the mod list as the loader sees it before the mods are built. */
public class LoadingModList {
    private static final LoadingModList INSTANCE = new LoadingModList();

    public static LoadingModList get() {
        return INSTANCE;
    }

    public IModFileInfo getModFileById(String modId) {
        return ModList.get().getModFiles().stream().filter(f -> f.getMods().stream().anyMatch(m -> m.getModId().equals(modId))).findFirst().orElse(null);
    }
}
