/*
 * Discovers classes, static methods and static fields that carry the Entrypoint annotation in each
 * mod file NeoForge reports, and turns them into objects of a type the caller asks for.
 * RuntimeEntrypointScanner reads each file's annotation scan data into FoundEntrypoint records
 * without creating anything. NeoEntrypoints caches those record lists, one for all names and one
 * per requested name. On every lookup it resolves each record by no-arg constructor, static
 * factory, adapted property handler or static field read, and keeps only results of the requested
 * type. The cache holds scan results only, so constructor entrypoints yield new objects on each
 * call; clearCache forces the next lookup to rescan.
 */
package com.obtarix.cit;

import com.obtarix.cit.api.CITGlobalProperties;
import com.obtarix.cit.api.Entrypoint;
import com.obtarix.cit.pack.format.PropertyValue;

import java.lang.annotation.ElementType;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.neoforged.fml.ModList;
import net.neoforged.neoforgespi.language.IModFileInfo;
import net.neoforged.neoforgespi.language.ModFileScanData;
import net.neoforged.neoforgespi.locating.IModFile;

/**
 * Static-only holder; the private constructor blocks instantiation.
 */
public final class NeoEntrypoints {
    private NeoEntrypoints() {}

    /**
     * The modId is the provider chosen by the scanner: the first mod id declared in the mod file,
     * or "unknown" when the file declares none.
     */
    public record Container<T>(T entrypoint, String modId) {}

    /**
     * Scan covering every entrypoint name, built lazily under SCAN_LOCK; volatile so the unlocked
     * fast-path read sees a fully built list.
     */
    private static volatile List<RuntimeEntrypointScanner.FoundEntrypoint> cachedAll;
    /**
     * Per-name scans; computeIfAbsent runs the filtered scan for a name at most once until
     * clearCache empties the map.
     */
    private static final Map<String, List<RuntimeEntrypointScanner.FoundEntrypoint>> cachedByName = new ConcurrentHashMap<>();
    /**
     * Guards the lazy build of cachedAll and the clearing of both caches.
     */
    private static final Object SCAN_LOCK = new Object();

    /**
     * Gets all entrypoint instances for the requested type.
     */
    @SuppressWarnings("unchecked")
    public static <T> List<T> getEntrypoints(Class<T> type) {
        // A null name means no name filter, so records of every entrypoint name are tried and only
        // those whose object is an instance of type survive.
        List<T> out = new ArrayList<>();
        for (Container<T> c : getEntrypointContainers(type, null)) {
            out.add(c.entrypoint());
        }
        return out;
    }

    @SuppressWarnings("unchecked")
    public static <T> List<T> getEntrypoints(String entrypointName, Class<T> type) {
        // Same as the unnamed overload, but the scan is limited to records whose annotation value
        // equals entrypointName.
        List<T> out = new ArrayList<>();
        for (Container<T> c : getEntrypointContainers(type, entrypointName)) {
            out.add(c.entrypoint());
        }
        return out;
    }

    /**
     * Like {@link #getEntrypoints(Class)}, but returns containers that keep track
     * of which mod provided each entrypoint.
     */
    public static <T> List<Container<T>> getEntrypointContainers(Class<T> type) {
        return getEntrypointContainers(type, null);
    }

    /**
     * Public order is (name, type); the private overload it forwards to takes (type, name).
     */
    public static <T> List<Container<T>> getEntrypointContainers(String entrypointName, Class<T> type) {
        return getEntrypointContainers(type, entrypointName);
    }

    private static <T> List<Container<T>> getEntrypointContainers(Class<T> type, String entrypointName) {
        List<Container<T>> out = new ArrayList<>();
        // Dedupe keys live only for this call; the set is used purely for membership.
        Set<String> dedupe = new LinkedHashSet<>();
        List<RuntimeEntrypointScanner.FoundEntrypoint> found = getScannedEntrypoints(entrypointName);
        for (RuntimeEntrypointScanner.FoundEntrypoint ep : found) {
            try {
                Object instance = instantiate(ep, type);
                // Null comes from a method with no usable factory or handler, a factory that
                // returns null, or a field holding null.
                if (instance == null) continue;
                // This filter lets the unnamed lookup mix records of all names: an object of some
                // other interface is skipped instead of failing a cast.
                if (!type.isInstance(instance)) continue;

                @SuppressWarnings("unchecked")
                T casted = (T) instance;

                // Key joins every identifying part, with an empty string for a missing member; for
                // example mod "mymod", name "client", TYPE, class a.b.C, requested a.b.Api gives
                // "mymod|client|TYPE|a.b.C||a.b.Api". The first record with a given key wins.
                String key = ep.modId() + "|" + ep.entrypointName() + "|" + ep.kind() + "|" + ep.ownerClass().getName()
                        + "|" + (ep.memberName() == null ? "" : ep.memberName()) + "|" + type.getName();
                if (!dedupe.add(key)) continue;

                out.add(new Container<>(casted, ep.modId()));
            } catch (Throwable t) {
                // Never fail one mod because another mod's entrypoint is broken.
                System.err.println("[NeoEntrypoints] Failed to resolve entrypoint " + describe(ep) + " as " + type.getName());
                // Catching Throwable also covers Errors such as a failing static initializer,
                // which runs here on first reflective use because scanning loads classes without
                // initializing them.
                t.printStackTrace();
            }
        }

        return out;
    }

    private static List<RuntimeEntrypointScanner.FoundEntrypoint> getScannedEntrypoints(String entrypointName) {
        // Double-checked locking: once built, the volatile read returns without locking; the
        // recheck inside the lock stops two threads from both scanning.
        if (entrypointName == null) {
            List<RuntimeEntrypointScanner.FoundEntrypoint> local = cachedAll;
            if (local != null) return local;

            synchronized (SCAN_LOCK) {
                if (cachedAll == null) {
                    // List.copyOf makes the shared cached list unmodifiable, so callers iterating
                    // it cannot change it.
                    cachedAll = List.copyOf(RuntimeEntrypointScanner.scanAllMods(null));
                }
                return cachedAll;
            }
        }

        // Named lookups run a separate filtered scan and never read or fill cachedAll.
        return cachedByName.computeIfAbsent(entrypointName, name -> List.copyOf(RuntimeEntrypointScanner.scanAllMods(name)));
    }

    /**
     * After this, the next lookup for any name scans the mod list again from scratch.
     */
    public static void clearCache() {
        synchronized (SCAN_LOCK) {
            cachedAll = null;
            cachedByName.clear();
        }
    }

    private static Object instantiate(RuntimeEntrypointScanner.FoundEntrypoint ep, Class<?> requestedType) throws Exception {
        // The switch covers all three Kind constants, so no default branch is needed.
        return switch (ep.kind()) {
            case TYPE -> instantiateType(ep.ownerClass());
            // The requested type is passed on because a method that takes parameters can only be
            // adapted when CITGlobalProperties was asked for.
            case METHOD -> instantiateMethodEntrypoint(ep, requestedType);
            case FIELD -> readStaticField(ep.ownerClass(), ep.memberName());
        };
    }

    /**
     * A static no-arg method with the given name takes priority and its return value is used
     * as-is; only when none exists is a static void (String, PropertyValue) handler looked up.
     */
    private static Object instantiateMethodEntrypoint(RuntimeEntrypointScanner.FoundEntrypoint ep, Class<?> requestedType) throws Exception {
        if (ep.memberName() == null) {
            throw new IllegalStateException("Method entrypoint missing method name: " + ep.ownerClass().getName());
        }

        Method noArgFactory = findStaticNoArgMethod(ep.ownerClass(), ep.memberName());
        if (noArgFactory != null) {
            // Access is overridden only when the method or its owner is not public; a public
            // method in a non-public class still needs it.
            if (!Modifier.isPublic(noArgFactory.getModifiers()) || !Modifier.isPublic(ep.ownerClass().getModifiers())) {
                noArgFactory.setAccessible(true);
            }
            // The factory may return any type; the caller's isInstance check decides whether it is
            // kept.
            return noArgFactory.invoke(null);
        }

        if (requestedType == CITGlobalProperties.class) {
            Method handler = findStaticGlobalPropertyHandler(ep.ownerClass(), ep.memberName());
            // No matching handler gives null, which the caller skips.
            if (handler == null) return null;
            if (!Modifier.isPublic(handler.getModifiers()) || !Modifier.isPublic(ep.ownerClass().getModifiers())) {
                handler.setAccessible(true);
            }

            // Each call of the adapter forwards its two arguments to the static handler.
            return (CITGlobalProperties) (property, value) -> {
                try {
                    handler.invoke(null, property, value);
                } catch (InvocationTargetException ite) {
                    Throwable cause = ite.getCause();
                    if (cause instanceof Exception e) {
                        throw e;
                    }
                    if (cause instanceof Error err) {
                        throw err;
                    }
                    // A cause that is neither an Exception nor an Error is wrapped in a
                    // RuntimeException.
                    throw new RuntimeException(cause);
                }
            };
        }

        // Methods with parameters cannot be turned into any other requested type.
        return null;
    }

    /**
     * Searches only methods declared on owner itself, not inherited ones; Java permits at most one
     * no-parameter method of a given name per class, so the match is unique.
     */
    private static Method findStaticNoArgMethod(Class<?> owner, String methodName) {
        for (Method m : owner.getDeclaredMethods()) {
            if (m.getName().equals(methodName) && Modifier.isStatic(m.getModifiers())
                    && m.getParameterCount() == 0) {
                return m;
            }
        }
        return null;
    }

    /**
     * Parameter types must be exactly String then PropertyValue with a void return; subtypes or a
     * non-void return do not match.
     */
    private static Method findStaticGlobalPropertyHandler(Class<?> owner, String methodName) {
        for (Method m : owner.getDeclaredMethods()) {
            if (!m.getName().equals(methodName) || !Modifier.isStatic(m.getModifiers())) continue;
            Class<?>[] p = m.getParameterTypes();
            if (p.length == 2 && p[0] == String.class && p[1] == PropertyValue.class && m.getReturnType() == void.class) {
                return m;
            }
        }
        return null;
    }

    /**
     * Needs a no-arg constructor declared on the class itself; otherwise getDeclaredConstructor
     * throws NoSuchMethodException, which the caller's catch reports.
     */
    private static Object instantiateType(Class<?> clazz) throws Exception {
        Constructor<?> ctor = clazz.getDeclaredConstructor();
        if (!Modifier.isPublic(ctor.getModifiers()) || !Modifier.isPublic(clazz.getModifiers())) {
            ctor.setAccessible(true);
        }
        return ctor.newInstance();
    }

    /**
     * Unlike findStaticNoArgMethod, a missing method here is an exception, not a null result.
     */
    private static Object invokeStaticMethod(Class<?> owner, String methodName) throws Exception {
        if (methodName == null) {
            throw new IllegalStateException("Method entrypoint missing method name: " + owner.getName());
        }

        // Only static no-arg methods can be invoked here.
        Method target = null;
        for (Method m : owner.getDeclaredMethods()) {
            if (!m.getName().equals(methodName) || !Modifier.isStatic(m.getModifiers())) continue;
            if (m.getParameterCount() == 0) {
                target = m;
                break;
            }
        }

        if (target == null) {
            throw new NoSuchMethodException("No static no-arg method named '" + methodName + "' in " + owner.getName());
        }

        if (!Modifier.isPublic(target.getModifiers()) || !Modifier.isPublic(owner.getModifiers())) {
            target.setAccessible(true);
        }
        return target.invoke(null);
    }

    /**
     * Only fields declared on owner are found; an instance field is rejected because there is no
     * object to read it from. The same stored object comes back on every lookup.
     */
    private static Object readStaticField(Class<?> owner, String fieldName) throws Exception {
        if (fieldName == null) {
            throw new IllegalStateException("Field entrypoint missing field name: " + owner.getName());
        }

        Field f = owner.getDeclaredField(fieldName);
        if (!Modifier.isStatic(f.getModifiers())) {
            throw new IllegalStateException("Entrypoint field is not static: " + owner.getName() + "::" + fieldName);
        }
        if (!Modifier.isPublic(f.getModifiers()) || !Modifier.isPublic(owner.getModifiers())) {
            f.setAccessible(true);
        }
        return f.get(null);
    }

    /**
     * Produces text such as "mymod:client METHOD a.b.C::create", with the "::member" part left out
     * for TYPE records.
     */
    private static String describe(RuntimeEntrypointScanner.FoundEntrypoint ep) {
        return ep.modId() + ":" + ep.entrypointName() + " " + ep.kind() + " "
                + ep.ownerClass().getName() + (ep.memberName() != null ? ("::" + ep.memberName()) : "");
    }

    /**
     * Maps a fixed set of four mod ids to one shared namespace id and returns any other id
     * unchanged; a null modId throws NullPointerException, since a switch on a String dereferences
     * it.
     */
    public static String normalizeNamespace(String modId) {
        return switch (modId) {
            case "complexclient", "complexclientneoforge", "complexclientfabric", "citresewn-defaults" -> "citresewn";
            default -> modId;
        };
    }


    /**
     * Turns NeoForge's per-file annotation scan data into FoundEntrypoint records; owner classes
     * are loaded but not initialized and nothing is instantiated.
     */
    public static final class RuntimeEntrypointScanner {
        private RuntimeEntrypointScanner() {}

        public static List<FoundEntrypoint> scanAllMods() {
            return scanAllMods(null);
        }

        /**
         * A null filter keeps every entrypoint name; results are grouped by mod file in the order
         * ModList returns them.
         */
        public static List<FoundEntrypoint> scanAllMods(String onlyEntrypointName) {
            List<FoundEntrypoint> results = new ArrayList<>();

            List<? extends IModFileInfo> modFiles = ModList.get().getModFiles();
            for (IModFileInfo modFileInfo : modFiles) {
                try {
                    // Failures are caught per file, so records already gathered from earlier files
                    // are kept.
                    scanModFile(modFileInfo, onlyEntrypointName, results);
                } catch (Throwable t) {
                    // Never allow one badly-formed jar to abort scanning for everybody else.
                    System.err.println("[EntrypointScanner] Failed scanning mod file: " + safeModFileName(modFileInfo));
                }
            }

            return results;
        }

        private static void scanModFile(IModFileInfo modFileInfo, String onlyEntrypointName, List<FoundEntrypoint> out) {
            IModFile modFile = modFileInfo.getFile();

            // A mod file can host one or more mods. For simplicity we treat the first mod id as the provider.
            List<String> modIds = modFileInfo.getMods().stream().map(m -> m.getModId()).toList();

            // A file with no scan result contributes no records.
            ModFileScanData scanData = modFile.getScanResult();
            if (scanData == null) return;

            scanAnnotationData(scanData, modIds, onlyEntrypointName, out);
        }

        private static void scanAnnotationData(ModFileScanData scanData, List<String> modIds, String onlyEntrypointName, List<FoundEntrypoint> out) {
            // Scan data identifies annotation types by name, so matching is a string comparison
            // with the fully qualified name of Entrypoint.
            String entrypointAnnotationClassName = Entrypoint.class.getName();

            for (ModFileScanData.AnnotationData ann : scanData.getAnnotations()) {
                try {
                    String annTypeName = ann.annotationType().getClassName();
                    if (!entrypointAnnotationClassName.equals(annTypeName)) continue;

                    // The annotation's 'value' is the entrypoint name.
                    String entrypointName = readEntrypointName(ann);
                    // An annotation without a readable value is skipped.
                    if (entrypointName == null) continue;
                    if (onlyEntrypointName != null && !onlyEntrypointName.equals(entrypointName)) continue;

                    String ownerClassName = ann.clazz().getClassName();
                    // An annotation with no owner class name is skipped.
                    if (ownerClassName == null || ownerClassName.isBlank()) continue;

                    // For simplicity, use the first modId as the "provider".
                    String modId = modIds.isEmpty() ? "unknown" : modIds.get(0);

                    // Only class, method and field targets become records.
                    FoundEntrypoint.Kind kind = mapKind(ann.targetType());
                    if (kind == null) continue;

                    Class<?> ownerClass;
                    try {
                        // initialize=false keeps static initializers from running during the scan;
                        // a class the context loader cannot find is skipped without a message.
                        ClassLoader cl = Thread.currentThread().getContextClassLoader();
                        ownerClass = Class.forName(ownerClassName, false, cl);
                    } catch (Throwable ignored) {
                        continue;
                    }

                    String memberName = null;
                    // TYPE records keep a null member name; methods and fields need one to be
                    // resolved later.
                    if (kind != FoundEntrypoint.Kind.TYPE) {
                        // Strips any parameter list, so a raw name like
                        // "create(Ljava/lang/String;)V" becomes "create"; field names contain no
                        // '(' and pass unchanged.
                        memberName = normalizeMemberName(ann.memberName());
                        if (memberName == null || memberName.isBlank()) continue;
                    }

                    out.add(new FoundEntrypoint(modId, entrypointName, ownerClass, kind, memberName));
                } catch (Throwable t) {
                    // Silently skip non-entrypoint or incompatible annotations
                }
            }
        }

        /**
         * A non-String value becomes text via String.valueOf; any failure reading the map returns
         * null, which makes the caller skip the annotation.
         */
        private static String readEntrypointName(ModFileScanData.AnnotationData ann) {
            try {
                // In the scan model, annotation parameters are stored inside annotationData()
                Object raw = ann.annotationData().get("value");
                if (raw instanceof String s) return s;
                if (raw == null) return null;
                return String.valueOf(raw);
            } catch (Throwable t) {
                return null;
            }
        }

        /**
         * A null target and any target other than class, method or field map to null, which the
         * caller skips.
         */
        private static FoundEntrypoint.Kind mapKind(ElementType targetType) {
            if (targetType == null) return null;
            return switch (targetType) {
                case TYPE -> FoundEntrypoint.Kind.TYPE;
                case METHOD -> FoundEntrypoint.Kind.METHOD;
                case FIELD -> FoundEntrypoint.Kind.FIELD;
                default -> null; // other targets are ignored
            };
        }

        /**
         * Cuts at the first '(' if present; for example "build()V" gives "build".
         */
        private static String normalizeMemberName(String raw) {
            if (raw == null) return null;
            int paren = raw.indexOf('(');
            return paren >= 0 ? raw.substring(0, paren) : raw;
        }

        /**
         * Falls back to a fixed placeholder so building the error message cannot itself throw.
         */
        private static String safeModFileName(IModFileInfo modFileInfo) {
            try {
                return String.valueOf(modFileInfo.getFile().getFileName());
            } catch (Throwable t) {
                return "<unknown>";
            }
        }

        /**
         * ownerClass is loaded but not initialized; memberName is null for TYPE and free of any
         * parameter list otherwise.
         */
        public record FoundEntrypoint(String modId, String entrypointName, Class<?> ownerClass, FoundEntrypoint.Kind kind, String memberName) {
            /**
             * One constant per annotation target the scanner accepts.
             */
            public enum Kind { TYPE, METHOD, FIELD }
        }
    }
}
