/*
 * Takes a snapshot of Fabric's loaded mod containers in init and derives two cached views from it.
 * The first is a map from each top-level mod that has a file path to the nested mods attached to
 * it. The second is a list of HashedFile records built from that map, with the children added as
 * nested entries. init must run first; until then the getters return copies of empty collections.
 * Separate helpers list .jar/.zip files in the mods folder, read their bytes, and gzip data for
 * BufferUtils.
 */
package com.obtarix.complexclient.core.network.data.mods;

import com.obtarix.complexclient.core.ComplexCore;
import com.obtarix.complexclient.core.network.data.HashedFile;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.ProviderNotFoundException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.zip.GZIPOutputStream;

import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.api.ModContainer;
import net.fabricmc.loader.api.metadata.ModMetadata;
import net.fabricmc.loader.api.metadata.ModOrigin;

public final class ModManager {

    // Raw Fabric container list
    private static List<ModContainer> allMods = List.of();

    // Derived outputs
    private static List<HashedFile> hashedFiles = new ArrayList<>();
    /**
     * ModFileInfoLite does not override equals or hashCode, so keys here compare by identity and
     * two entries with the same id stay separate.
     */
    private static Map<ModFileInfoLite, List<ModFileInfoLite>> modFileInfo = new HashMap<>();

    private ModManager() {}

    /// Collects the loaded mods and builds the hashed mod list
    public static void init(ComplexCore client) {

        // Copying fixes the list at init time, so later reads see this snapshot rather than
        // Fabric's live collection.
        allMods = List.copyOf(FabricLoader.getInstance().getAllMods());

        // Build the minimal mapping: only top-level ModContainer has Paths, nested do not.
        modFileInfo = buildJarToNestedMap(allMods);

        // Must follow the map build, since the hashed list is derived only from modFileInfo.
        hashedFiles = getHashedModList(modFileInfo);

        // This only creates the ClassScanner singleton; it does not start the thread.
        ClassScanner.getInstance(); // force init
    }

    /**
     * Sums the nested list sizes over all keys, giving 0 before init or when no mod bundles
     * others.
     */
    private static int getSubMods() {
        int i = 0;

        for (var set : modFileInfo.entrySet()) {
            i+= set.getValue().size();
        }

        return i;
    }

    /** Copy of the hashed mod list. */
    public static ArrayList<HashedFile> getModList() {
        return new ArrayList<>(hashedFiles);
    }

    /** Map of top-level jar(-like) containers → nested children (if any). */
    public static Map<ModFileInfoLite, List<ModFileInfoLite>> getModFileInformation() {
        return new HashMap<>(modFileInfo);
    }

    /**
     * Build the minimal structure:
     *  - Each top-level ModContainer with a path becomes a key.
     *  - Each nested ModContainer is attached to its parent, found via ModOrigin.getParentModId().
     */
    private static Map<ModFileInfoLite, List<ModFileInfoLite>> buildJarToNestedMap(List<ModContainer> mods) {
        // LinkedHashMap keeps top-level mods in Fabric's order, and getHashedModList produces its
        // list in that same order.
        Map<ModFileInfoLite, List<ModFileInfoLite>> result = new LinkedHashMap<>();
        // Lets pass 2 find a parent entry from the id that a nested origin reports; a later mod
        // with the same id replaces the earlier one here.
        Map<String, ModFileInfoLite> topById = new HashMap<>();

        // PASS 1: register all TOP-LEVEL mods (containers that have Paths)
        for (ModContainer mc : mods) {
            Path primary = null;

            // Only top-level containers should provide Paths; nested ones will throw. Be defensive.
            try {
                // getPaths may throw for containers without real files, which leaves primary null
                // so the container is skipped.
                List<Path> paths = mc.getOrigin().getPaths();
                if (paths != null && !paths.isEmpty()) {
                    primary = paths.iterator().next();
                }
            } catch (Throwable ignore) {
            }

            // Containers without a usable path, or of NESTED kind, get no key at all, so they
            // appear neither in the map nor in the hashed list.
            if (primary == null || mc.getOrigin().getKind() == ModOrigin.Kind.NESTED) continue; // skip synthetic/nested entries

            ModMetadata meta = mc.getMetadata();
            String id = meta.getId();

            boolean isDir = Files.isDirectory(primary);
            boolean hasPackMcmeta = hasPackMcmeta(primary);

            var infoLite = new ModFileInfoLite(
                    id,
                    meta.getVersion().getFriendlyString(),
                    primary,
                    true,          // isJar is always set for top-level entries
                    isDir,
                    hasPackMcmeta
            ).setContainer(mc);

            // Keys compare by identity, so putIfAbsent always inserts a fresh empty child list
            // here.
            result.putIfAbsent(infoLite, new ArrayList<>());
            topById.put(id, infoLite);
        }

        // PASS 2: register all NESTED mods and attach to their parent via ModOrigin.getParentModId()
        for (ModContainer mc : mods) {
            // Runs after pass 1 so every possible parent is already registered, whatever order
            // Fabric lists the containers in.
            final boolean nested = mc.getOrigin().getKind() == ModOrigin.Kind.NESTED;
            if (!nested) continue;

            ModMetadata meta = mc.getMetadata();
            final String id = meta.getId();

            ModFileInfoLite child = new ModFileInfoLite(
                    id,
                    meta.getVersion().getFriendlyString(),
                    null,   // nested have no real Paths
                    true,
                    false,
                    false
            );

            child.setContainer(mc);

            // Ask the mod origin which top-level mod contains this nested container.
            String parentId = mc.getOrigin().getParentModId();
            // When the parent is unknown, the child is not added to result. Because it is put in
            // topById, a later nested mod naming it as parent makes this child a key of result
            // through computeIfAbsent.
            if (parentId != null && !parentId.isEmpty() && topById.containsKey(parentId)) {
                ModFileInfoLite parent = topById.get(parentId);
                result.computeIfAbsent(parent, k -> new ArrayList<>()).add(child);
            } else {
                // Parent unknown: only remember the child by its own id
                topById.put(id, child);
            }
        }

        return result;
    }

    /** Checks whether the given directory or archive has a pack.mcmeta at its root */
    private static boolean hasPackMcmeta(Path primary) {
        // A null path, an unreadable archive, or a file the zip provider cannot open all yield
        // false.
        try {
            if (primary == null) return false;
            if (Files.isDirectory(primary)) {
                return Files.isRegularFile(primary.resolve("pack.mcmeta"));
            } else {
                // Open the archive as a zip filesystem
                try (FileSystem fs = FileSystems.newFileSystem(primary, (ClassLoader) null)) {
                    return Files.isRegularFile(fs.getPath("pack.mcmeta"));
                } catch (ProviderNotFoundException ignored) {
                    // Not a zip fs provider; fallback says false
                }
            }
        } catch (IOException ignored) {}
        return false;
    }

    /** Produces HashedFile entries from the minimal map, attaching nested children to the same HashedFile. */
    private static List<HashedFile> getHashedModList(Map<ModFileInfoLite, List<ModFileInfoLite>> mods) {

        ArrayList<HashedFile> list = new ArrayList<>();

        for (var set : mods.entrySet()) {

            // Every key receives a container in both passes, so this is non-null for entries built
            // by buildJarToNestedMap.
            var container = set.getKey().container;

            var meta = container.getMetadata();
            String id = meta.getId();
            String version = meta.getVersion().getFriendlyString();
            String description = meta.getDescription() == null ? "" : meta.getDescription();

            // The label uses the first path's file name, e.g. "/game/mods/foo.jar" gives
            // "foo.jar". A path with no file name falls back to its full string, and an empty path
            // list gives "(virtual)".
            String jarName = (container.getOrigin().getKind() == ModOrigin.Kind.NESTED)
                    ? "(nested)"
                    : container.getOrigin().getPaths().stream().findFirst()
                    .map(p -> p.getFileName() != null ? p.getFileName().toString() : p.toString())
                    .orElse("(virtual)");

            String type = inferType(container);
            // This is recomputed from the container's first path rather than taken from the key's
            // stored hasPackMcmeta.
            boolean resourcePackLike = (container.getOrigin().getKind() != ModOrigin.Kind.NESTED)
                    && hasPackMcmeta(container.getOrigin().getPaths().stream().findFirst().orElse(null));

            try {

                // id is passed as both modid and jarID, so the hash depends only on id and
                // version, and two jars with equal id and version hash alike.
                var hashed = new HashedFile(
                        id,
                        getModHash(id, version, id),
                        jarName
                ).setType(type)
                        .setResourceStatus(resourcePackLike)
                        .setDescription(description)
                        .setVersion(version);

                // Attach nested files (if any)
                try {
                    // A failure among the children is logged but the parent entry is still added
                    // to the list.
                    processNested(hashed, set.getValue());
                } catch (Throwable t) {
                    ComplexCore.log("Failed to process nested: " + id + " v" + version);
                }
                list.add(hashed);

            } catch (Throwable t) {
                // Any failure before list.add drops this mod from the result and is only logged.
                ComplexCore.log("Failed to process mod: " + id + " v" + version);
            }


        }

        return list;
    }

    private static void processNested(HashedFile hashed, List<ModFileInfoLite> children) {
        if (children == null || children.isEmpty()) return;

        try {
            for (ModFileInfoLite o : children) {
                try {
                    // Each child is labelled with its parent sub-location, or "NESTED_FOLDER" when
                    // that is empty or unavailable. Children from buildJarToNestedMap are created
                    // with isJar true, so their type is "JAR". An exception for one child skips
                    // only that child.
                    var nested = new HashedFile(o.id,
                            getModHash(o.id, o.version, o.id),
                            (o.container != null && o.container.getOrigin() != null &&
                                    !o.container.getOrigin().getParentSubLocation().isEmpty() &&
                                    o.container.getOrigin().getParentSubLocation() != null) ? o.container.getOrigin().getParentSubLocation() : "NESTED_FOLDER"
                    ).setVersion(o.version)
                            .setType(o.isJar ? "JAR" : (o.isDirectory ? "DIR" : "NESTED"))
                            .setResourceStatus(false);
                    hashed.addNested(nested);
                } catch (Throwable t) {

                }
            }
        } catch (Throwable q) {

        }
    }

    /**
     * Classifies a container: nested containers give "NESTED", no path gives "VIRTUAL", a
     * directory gives "DIR", a .jar or .zip name gives "JAR", and anything else gives "FILE".
     */
    private static String inferType(ModContainer mc) {
        if (mc.getOrigin().getKind() == ModOrigin.Kind.NESTED) return "NESTED";
        Path p = mc.getOrigin().getPaths().stream().findFirst().orElse(null);
        if (p == null) return "VIRTUAL";
        if (Files.isDirectory(p)) return "DIR";
        // Lower-casing makes the extension test ignore case, so "Foo.JAR" counts as "JAR".
        String n = (p.getFileName() != null ? p.getFileName().toString() : p.toString()).toLowerCase(Locale.ROOT);
        if (n.endsWith(".jar") || n.endsWith(".zip")) return "JAR";
        return "FILE";
    }
    public static boolean isModLoaded(String modId) {
        // This asks Fabric directly, so it does not depend on init or on the snapshot.
        return FabricLoader.getInstance().isModLoaded(modId);
    }

    public static int getModHash(String modid, String version, String jarID) {
        // Objects.hash depends on argument order, and equal inputs always give the same int.
        return Objects.hash(modid, version, jarID);
    }

    // === File I/O helpers ===

    public static List<File> getModFiles() {
        var outgoing = new ArrayList<File>();
        // The relative path resolves against the process's working directory, not the Fabric game
        // directory.
        File folder = new File("mods/");
        if (folder.exists() && folder.isDirectory()) {
            File[] files = folder.listFiles(jarFilter());
            // listFiles returns null on an I/O error, which leaves the list empty.
            if (files != null) Collections.addAll(outgoing, files);
        }
        return outgoing;
    }

    private static FilenameFilter jarFilter() {
        return (dir, name) -> {
            String n = name.toLowerCase(Locale.ROOT);
            return n.endsWith(".jar") || n.endsWith(".zip");
        };
    }

    public static byte[] readMod(File file) {
        // A missing file and a read error both give an empty array.
        if (file == null || !file.exists()) return new byte[0];
        try { return Files.readAllBytes(file.toPath()); }
        catch (IOException e) { return new byte[0]; }
    }

    // === Small utils ===

    public static Pair<Boolean, byte[]> gzip(String string) {
        byte[] data = string.getBytes(StandardCharsets.UTF_8);
        return gzip(data);
    }

    public static Pair<Boolean, byte[]> gzip(byte[] bytes) {
        // The buffer is presized to the input length; the compressed output may still be larger
        // for small or incompressible input.
        try (ByteArrayOutputStream bytesOut = new ByteArrayOutputStream(bytes.length);
             GZIPOutputStream gzipOut = new GZIPOutputStream(bytesOut)) {
            gzipOut.write(bytes);
            // finish writes the gzip trailer before toByteArray; closing happens only after the
            // return value is taken, which would be too late.
            gzipOut.finish();
            return Pair.of(true, bytesOut.toByteArray());
        } catch (IOException e) {
            // On failure the original array comes back with false, which ReadGZipped then reads
            // without inflating.
            return Pair.of(false, bytes);
        }
    }

    // === Internal types ===

    public record Pair<A, B>(A first, B second) {
        public static <X, Y> Pair<X, Y> of(X x, Y y) { return new Pair<>(x, y); }
    }

    /**
     * A flat record of one mod container used as a map key; there is no equals or hashCode, so
     * identity decides equality.
     */
    public static final class ModFileInfoLite {
        public final String id;
        public final String version;
        public final Path primaryPath;     // only for top-level containers
        public final boolean isJar;
        public final boolean isDirectory;
        public final boolean hasPackMcmeta; // direct <root>/pack.mcmeta if resolvable

        /**
         * This is set after construction through the chaining setter, and transient keeps it out
         * of serialization.
         */
        public transient ModContainer container;

        public ModFileInfoLite(String id, String version, Path primaryPath,
                               boolean isJar, boolean isDirectory, boolean hasPackMcmeta) {
            this.id = id;
            this.version = version;
            this.primaryPath = primaryPath;
            this.isJar = isJar;
            this.isDirectory = isDirectory;
            this.hasPackMcmeta = hasPackMcmeta;
        }

        public ModFileInfoLite setContainer(ModContainer mc) {
            container = mc;
            return this;
        }

        @Override public String toString() {
            return "ModFileInfoLite{id='" + id + "', version='" + version +
                    "', primaryPath=" + primaryPath +
                    ", isJar=" + isJar +
                    ", isDirectory=" + isDirectory +
                    ", hasPackMcmeta=" + hasPackMcmeta + "}";
        }
    }
}
