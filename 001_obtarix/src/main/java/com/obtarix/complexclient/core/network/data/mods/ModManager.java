/*
 * The mod list of the NeoForge edition: one hashed entry per mod that the loader lists, and the
 * mod files that StringScannerCore looks through.
 */
package com.obtarix.complexclient.core.network.data.mods;

import com.obtarix.complexclient.core.network.data.HashedFile;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import net.neoforged.fml.ModList;
import net.neoforged.fml.loading.LoadingModList;
import net.neoforged.neoforgespi.language.IModFileInfo;
import net.neoforged.neoforgespi.language.IModInfo;

public class ModManager {
    /**
     * init replaces this list as a whole. It stays empty until init has run.
     */
    private static ArrayList<HashedFile> hashedFiles = new ArrayList<>();

    public static void init() {
        ArrayList<HashedFile> files = new ArrayList<>();
        for (IModFileInfo fileInfo : ModList.get().getModFiles()) {
            String fileName = fileInfo.getFile().getFileName();
            for (IModInfo mod : fileInfo.getMods()) {
                // Each mod id gets its own entry, so a file holding several mods adds several
                // entries that share its file name. The hash mixes id, version and file name, so a
                // change to any of them changes it.
                files.add(new HashedFile(mod.getModId(), Objects.hash(mod.getModId(), mod.getVersion(), fileName), fileName)
                        .setType(Files.isDirectory(fileInfo.getFile().getFilePath()) ? "DIR" : "JAR").setVersion(mod.getVersion()));
            }
        }
        // The finished list replaces the old one in a single assignment rather than growing in
        // place.
        hashedFiles = files;
    }

    public static ArrayList<HashedFile> getModList() {
        // Callers get a new list, so adding to or removing from it leaves the stored list as it
        // is.
        return new ArrayList<>(hashedFiles);
    }

    public static List<File> getModFiles() {
        List<File> files = new ArrayList<>();
        for (IModFileInfo fileInfo : ModList.get().getModFiles()) {
            // Only regular files are kept, so a mod loaded from a folder (a DIR entry in init) is
            // left out.
            if (Files.isRegularFile(fileInfo.getFile().getFilePath())) files.add(fileInfo.getFile().getFilePath().toFile());
        }
        return files;
    }

    public static boolean isModLoaded(String modId) {
        // The lookup is by mod id and is false when no mod file carries that id.
        return LoadingModList.get().getModFileById(modId) != null;
    }
}
