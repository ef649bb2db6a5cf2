/*
 * Finds classes, methods and fields marked with @Entrypoint in the loaded Fabric mods by reading
 * their class bytes with ASM, then turns each hit into an object of a requested type through
 * reflection. A lookup goes through getScannedEntrypoints, which caches the scanner's
 * FoundEntrypoint list per name or for all names. instantiate then builds, invokes or reads the
 * target according to its kind, and the results are filtered by type and deduplicated.
 * RuntimeEntrypointScanner walks the jars, zips and folders of every non-nested mod and feeds each
 * class to ClassEntrypointVisitor, whose annotation visitors register hits in an
 * EntryPointBuilder. Discovery results are cached in the scanner's static fields and again here,
 * but resolved objects are rebuilt on every lookup.
 */
package com.obtarix.cit;

import com.obtarix.cit.api.CITGlobalProperties;
import com.obtarix.cit.api.Entrypoint;
import com.obtarix.cit.pack.format.PropertyValue;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.api.ModContainer;
import net.fabricmc.loader.api.metadata.ModOrigin;

import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.FieldVisitor;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;

/**
 * Entrypoint lookup for @Entrypoint-annotated types, methods and fields.
 *
 * <p>Uses ASM-based discovery only. Reflection is used only after discovery to continue resolving
 * the declaring class / field / method.
 */
public final class NeoEntrypoints {

    /**
     * Per-name lookup cache mapping an entrypoint name to an immutable copy of the scanner's
     * result for it. It is filled lazily by computeIfAbsent, so concurrent first lookups of one
     * name run the mapping function at most once.
     */
    private static final Map<String, List<RuntimeEntrypointScanner.FoundEntrypoint>> cachedByName =
            new ConcurrentHashMap<>();

    /**
     * Guards the first fill of cachedAll and clearCache, so a clear cannot interleave with that
     * fill.
     */
    private static final Object SCAN_LOCK = new Object();
    /**
     * Unfiltered result for lookups with no name. It is volatile so the unlocked fast-path read in
     * getScannedEntrypoints sees a fully built list published under SCAN_LOCK.
     */
    private static volatile List<RuntimeEntrypointScanner.FoundEntrypoint> cachedAll;

    private NeoEntrypoints() {}

    /**
     * Returns the resolved objects of every discovered entrypoint, whatever its name, that yields
     * an instance of type. The mod id kept by getEntrypointContainers is dropped.
     */
    public static <T> List<T> getEntrypoints(Class<T> type) {
        List<T> out = new ArrayList<>();
        for (Container<T> container : getEntrypointContainers(type, null)) {
            out.add(container.entrypoint());
        }
        return out;
    }

    /**
     * Like the unnamed overload, but limited to entrypoints whose annotation value was
     * entrypointName; an unknown name gives an empty list.
     */
    public static <T> List<T> getEntrypoints(String entrypointName, Class<T> type) {
        List<T> out = new ArrayList<>();
        for (Container<T> container : getEntrypointContainers(type, entrypointName)) {
            out.add(container.entrypoint());
        }
        return out;
    }

    public static <T> List<Container<T>> getEntrypointContainers(Class<T> type) {
        return getEntrypointContainers(type, null);
    }

    public static <T> List<Container<T>> getEntrypointContainers(String entrypointName, Class<T> type) {
        return getEntrypointContainers(type, entrypointName);
    }

    /**
     * Resolves each scanned entrypoint in scan order and keeps those whose object is an instance
     * of type. A failure in one entrypoint, such as an unloadable class, a missing no-arg
     * constructor or a thrown exception, is logged with describe and skipped, so the remaining
     * ones still resolve. A null instance, as from a method entrypoint whose signature matches
     * neither supported shape, is skipped silently.
     */
    private static <T> List<Container<T>> getEntrypointContainers(Class<T> type, String entrypointName) {
        List<Container<T>> out = new ArrayList<>();
        Set<String> dedupe = new LinkedHashSet<>();

        List<RuntimeEntrypointScanner.FoundEntrypoint> found = getScannedEntrypoints(entrypointName);

        for (RuntimeEntrypointScanner.FoundEntrypoint ep : found) {
            try {
                Object instance = instantiate(ep, type);
                // isInstance also rejects values of the wrong type, e.g. a factory method or
                // static field whose value does not implement type.
                if (instance == null || !type.isInstance(instance)) {
                    continue;
                }

                @SuppressWarnings("unchecked")
                T casted = (T) instance;

                // Key built from mod, name, kind, owner, member and requested type, e.g.
                // mymod|init|METHOD|com.example.Foo|setup|com.example.Api. A type entrypoint
                // contributes an empty member part. The check runs after instantiate, so for a
                // repeated key, such as one class reached through two origin paths of a mod, only
                // the first resolved instance is kept.
                String key = ep.modId() + "|"
                        + ep.entrypointName() + "|"
                        + ep.kind() + "|"
                        + ep.ownerClass().getName() + "|"
                        + (ep.memberName() == null ? "" : ep.memberName()) + "|"
                        + type.getName();

                if (!dedupe.add(key)) {
                    continue;
                }

                out.add(new Container<>(casted, ep.modId()));
            } catch (Throwable t) {
                System.err.println("[NeoEntrypoints] Failed to resolve entrypoint " + describe(ep) + " as " + type.getName());
                t.printStackTrace();
            }
        }

        return out;
    }

    /**
     * A null name means all names and is served from cachedAll with double-checked locking; named
     * lookups use cachedByName. List.copyOf makes both caches immutable snapshots.
     */
    private static List<RuntimeEntrypointScanner.FoundEntrypoint> getScannedEntrypoints(String entrypointName) {
        if (entrypointName == null) {
            List<RuntimeEntrypointScanner.FoundEntrypoint> local = cachedAll;
            if (local != null) {
                return local;
            }

            synchronized (SCAN_LOCK) {
                // Checked again inside the lock because another thread may have filled it between
                // the unlocked read and acquiring SCAN_LOCK.
                if (cachedAll == null) {
                    cachedAll = List.copyOf(RuntimeEntrypointScanner.scanAllMods(null));
                }
                return cachedAll;
            }
        }

        return cachedByName.computeIfAbsent(entrypointName, name ->
                List.copyOf(RuntimeEntrypointScanner.scanAllMods(name)));
    }

    /**
     * Drops both lookup caches, so the next lookup asks the scanner again.
     */
    public static void clearCache() {
        synchronized (SCAN_LOCK) {
            cachedAll = null;
            cachedByName.clear();
        }
    }

    /**
     * Dispatches on the kind recorded at scan time: a type becomes a new instance from its no-arg
     * constructor, a method is invoked or adapted, and a field is read. The switch expression must
     * cover every Kind, so a new kind needs a new case here before this compiles.
     */
    private static Object instantiate(RuntimeEntrypointScanner.FoundEntrypoint ep, Class<?> requestedType) throws Exception {
        return switch (ep.kind()) {
            case TYPE -> instantiateType(ep.ownerClass());
            case METHOD -> instantiateMethodEntrypoint(ep, requestedType);
            case FIELD -> readStaticField(ep.ownerClass(), ep.memberName());
        };
    }

    /**
     * Tries two shapes in order and returns null when neither matches; the caller skips a null
     * result.
     */
    private static Object instantiateMethodEntrypoint(RuntimeEntrypointScanner.FoundEntrypoint ep, Class<?> requestedType) throws Exception {
        if (ep.memberName() == null) {
            throw new IllegalStateException("Method entrypoint missing method name: " + ep.ownerClass().getName());
        }

        // 1) Static no-arg factory: static Something myEntrypoint()
        Method noArgFactory = findStaticNoArgMethod(ep.ownerClass(), ep.memberName());
        // The first static no-arg method with this name wins even if its result is not of
        // requestedType. When one exists, the adapter shape below is never tried for this
        // entrypoint.
        if (noArgFactory != null) {
            // setAccessible lets reflection from this class call a method that is non-public or
            // that belongs to a non-public class.
            if (!Modifier.isPublic(noArgFactory.getModifiers()) || !Modifier.isPublic(ep.ownerClass().getModifiers())) {
                noArgFactory.setAccessible(true);
            }
            return noArgFactory.invoke(null);
        }

        // 2) CITGlobalProperties-style: static void entry(String, PropertyValue) -> adapter instance
        if (requestedType == CITGlobalProperties.class) {
            Method handler = findStaticGlobalPropertyHandler(ep.ownerClass(), ep.memberName());
            if (handler != null) {
                if (!Modifier.isPublic(handler.getModifiers()) || !Modifier.isPublic(ep.ownerClass().getModifiers())) {
                    handler.setAccessible(true);
                }

                // Each call to globalProperty forwards its key and value to the static handler;
                // the adapter has no state of its own.
                return new CITGlobalProperties() {
                    @Override
                    public void globalProperty(String key, PropertyValue value) throws Exception {
                        try {
                            handler.invoke(null, key, value);
                        } catch (InvocationTargetException ite) {
                            // Unwraps reflection's wrapper so callers see the handler's own
                            // exception. A checked Exception passes through the throws clause, an
                            // Error is rethrown as is, and any other Throwable is wrapped in
                            // RuntimeException.
                            Throwable cause = ite.getCause();
                            if (cause instanceof Exception e) throw e;
                            if (cause instanceof Error err) throw err;
                            throw new RuntimeException(cause);
                        }
                    }
                };
            }
        }

        return null;
    }

    /**
     * Looks only at methods declared on owner itself, not inherited ones. Overloads are told apart
     * by parameter count: given setup() and setup(int), only setup() is returned.
     */
    private static Method findStaticNoArgMethod(Class<?> owner, String methodName) {
        for (Method method : owner.getDeclaredMethods()) {
            if (!method.getName().equals(methodName)) continue;
            if (!Modifier.isStatic(method.getModifiers())) continue;
            if (method.getParameterCount() != 0) continue;
            return method;
        }
        return null;
    }

    /**
     * Matches static void name(String, PropertyValue) exactly. Parameter types are compared by
     * identity, so a subclass or supertype parameter does not qualify.
     */
    private static Method findStaticGlobalPropertyHandler(Class<?> owner, String methodName) {
        for (Method method : owner.getDeclaredMethods()) {
            if (!method.getName().equals(methodName)) continue;
            if (!Modifier.isStatic(method.getModifiers())) continue;

            Class<?>[] p = method.getParameterTypes();
            if (p.length != 2) continue;
            if (p[0] != String.class || p[1] != PropertyValue.class) continue;
            if (method.getReturnType() != void.class) continue;

            return method;
        }
        return null;
    }

    /**
     * Requires a declared no-arg constructor; without one, getDeclaredConstructor throws
     * NoSuchMethodException, which getEntrypointContainers logs. Each call builds a fresh
     * instance, because only discovery results are cached.
     */
    private static Object instantiateType(Class<?> clazz) throws Exception {
        Constructor<?> ctor = clazz.getDeclaredConstructor();
        if (!Modifier.isPublic(ctor.getModifiers()) || !Modifier.isPublic(clazz.getModifiers())) {
            ctor.setAccessible(true);
        }
        return ctor.newInstance();
    }

    /**
     * Invokes the first static no-arg method named methodName on owner and returns its result.
     * Unlike findStaticNoArgMethod, it throws NoSuchMethodException when no such method exists
     * instead of returning null.
     */
    private static Object invokeStaticMethod(Class<?> owner, String methodName) throws Exception {
        if (methodName == null) {
            throw new IllegalStateException("Method entrypoint missing method name: " + owner.getName());
        }

        Method target = null;
        for (Method method : owner.getDeclaredMethods()) {
            if (!method.getName().equals(methodName)) continue;
            if (!Modifier.isStatic(method.getModifiers())) continue;
            if (method.getParameterCount() != 0) continue;
            target = method;
            break;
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
     * Reads the current value of a static field declared directly on owner. getDeclaredField does
     * not see inherited fields and throws NoSuchFieldException when the field is missing.
     */
    private static Object readStaticField(Class<?> owner, String fieldName) throws Exception {
        if (fieldName == null) {
            throw new IllegalStateException("Field entrypoint missing field name: " + owner.getName());
        }

        Field field = owner.getDeclaredField(fieldName);
        // Instance fields are rejected because there is no object to read them from.
        if (!Modifier.isStatic(field.getModifiers())) {
            throw new IllegalStateException("Entrypoint field is not static: " + owner.getName() + "::" + fieldName);
        }

        if (!Modifier.isPublic(field.getModifiers()) || !Modifier.isPublic(owner.getModifiers())) {
            field.setAccessible(true);
        }

        // A null field value comes back as null, which the caller then skips.
        return field.get(null);
    }

    /**
     * Example output: mymod:init METHOD com.example.Foo::setup; a type entrypoint has no ::member
     * suffix.
     */
    private static String describe(RuntimeEntrypointScanner.FoundEntrypoint ep) {
        // Uses the class name so unloadable classes can still be described
        return ep.modId() + ":" + ep.entrypointName() + " " + ep.kind() + " " + ep.className()
                + (ep.memberName() != null ? "::" + ep.memberName() : "");
    }

    /**
     * Pairs a resolved entrypoint object with the id of the mod whose classes declared it.
     */
    public record Container<T>(T entrypoint, String modId) {}

    /**
     * Dynamic entrypoint discovery with no dependency on forge/neoforge
     */
    public static final class RuntimeEntrypointScanner {

        /**
         * Scan results shared by every caller: null until the first scanAllMods finishes, then the
         * per-name map and the flat list in discovery order. Once set, they are returned for every
         * later call.
         */
        private static ImmutableMap<String, List<FoundEntrypoint>> foundEntryPoints = null;
        private static ImmutableList<FoundEntrypoint> allEntryPoints = null;

        private RuntimeEntrypointScanner() {}

        public static List<FoundEntrypoint> scanAllMods() {
            return scanAllMods(null);
        }

        /**
         * Scans once and serves every later call from the static results, whatever name is passed.
         * A null name returns all entrypoints, and a name with no hits returns a fresh empty list.
         */
        public static synchronized List<FoundEntrypoint> scanAllMods(String onlyEntrypointName) {
            if (foundEntryPoints != null) {
                if (onlyEntrypointName != null) {
                    return foundEntryPoints.getOrDefault(onlyEntrypointName, new ArrayList<>());
                }
                return allEntryPoints;
            }

            EntryPointBuilder values = new EntryPointBuilder();

            for (ModContainer modContainer : FabricLoader.getInstance().getAllMods()) {
                try {
                    // Mods with a NESTED origin are skipped, so entrypoints declared only in them
                    // are never found.
                    if (modContainer.getOrigin().getKind() == ModOrigin.Kind.NESTED) {
                        continue;
                    }

                    for (Path modPath : modContainer.getOrigin().getPaths()) {
                        try {
                            // Lower-cased so that .JAR and .Zip match too. A path that is neither
                            // one of these archives nor a directory is ignored.
                            String name = modPath.toFile().getName().toLowerCase();
                            if (name.endsWith(".jar")) {
                                scanModFile(modContainer, modPath, values);
                            } else if (name.endsWith(".zip")) {
                                scanModZip(modContainer, modPath, values);
                            } else if (modPath.toFile().isDirectory()) {
                                scanModFolder(modContainer, modPath, values);
                            }
                        } catch (Throwable t) {
                            // A failure in one path is logged, and the scan moves on to the mod's
                            // other paths and to the other mods.
                            System.err.println("Error scanning " + modContainer.getMetadata().getId() + ": " + t);
                            t.printStackTrace();
                        }
                    }
                } catch (Throwable t) {
                    System.err.println("[EntrypointScanner] Failed scanning mod file: " + safeModFileName(modContainer));
                    t.printStackTrace();
                }
            }

            // The map and the flat list are copied into immutable Guava collections; the per-name
            // lists inside the map are still the builder's own ArrayLists.
            foundEntryPoints = ImmutableMap.copyOf(values.foundEntrypoints);
            allEntryPoints = ImmutableList.copyOf(values.allEntryPoints);

            if (onlyEntrypointName != null) {
                return foundEntryPoints.getOrDefault(onlyEntrypointName, new ArrayList<>());
            }

            return allEntryPoints;
        }

        /**
         * Descriptors in the L...; form that ASM reports for annotations, e.g.
         * Lcom/obtarix/cit/api/Entrypoint; and, for the nested type,
         * Lcom/obtarix/cit/api/Entrypoint$Repeated;.
         */
        static final String ENTRYPOINT_DESC = Type.getDescriptor(Entrypoint.class);
        static final String ENTRYPOINT_REPEAT_DESC = Type.getDescriptor(Entrypoint.Repeated.class);

        /**
         * Reads every class entry of a jar. Per-class failures such as malformed bytes are
         * swallowed so that one bad class does not stop the rest of the jar. A failure to open the
         * jar becomes a RuntimeException, which scanAllMods logs.
         */
        private static
        void scanModFile(ModContainer container,
                         Path jarFile,
                         EntryPointBuilder points) {
            try (JarFile jar = new JarFile(jarFile.toFile())) {
                Enumeration<JarEntry> entries = jar.entries();

                while (entries.hasMoreElements()) {
                    JarEntry entry = entries.nextElement();

                    if (entry.isDirectory()) {
                        continue;
                    }

                    String name = entry.getName();

                    if (!name.endsWith(".class")) {
                        continue;
                    }

                    if (name.equals("module-info.class")) {
                        continue;
                    }

                    // Multi-release variants under META-INF/versions/ are skipped, so only the
                    // base copy of each class is scanned and registered.
                    if (name.startsWith("META-INF/versions/")) {
                        continue;
                    }

                    try (InputStream in = jar.getInputStream(entry)) {
                        scanSingleClassAsm(container, in, points);
                    } catch (Throwable ignored) {
                    }
                }
            } catch (IOException e) {
                throw new RuntimeException("Failed to scan mod jar: " + jarFile, e);
            }
        }

        /**
         * Applies the same entry filtering as scanModFile, using ZipFile for .zip origins.
         */
        private static void scanModZip(ModContainer container, Path zipFile, EntryPointBuilder points) {
            try (ZipFile zip = new ZipFile(zipFile.toFile())) {
                Enumeration<? extends ZipEntry> entries = zip.entries();

                while (entries.hasMoreElements()) {
                    ZipEntry entry = entries.nextElement();

                    if (entry.isDirectory()) continue;

                    String name = entry.getName();
                    if (!name.endsWith(".class")) continue;
                    if (name.equals("module-info.class")) continue;
                    if (name.startsWith("META-INF/versions/")) continue;

                    try (InputStream in = zip.getInputStream(entry)) {
                        scanSingleClassAsm(container, in, points);
                    } catch (Throwable ignored) {
                    }
                }
            } catch (IOException e) {
                throw new RuntimeException("Failed to scan mod zip: " + zipFile, e);
            }
        }

        /**
         * Walks the whole directory tree and scans every regular .class file. Per-file failures
         * are swallowed, as in the archive scanners.
         */
        private static void scanModFolder(ModContainer container, Path directory, EntryPointBuilder points) {
            try (Stream<Path> stream = Files.walk(directory)) {
                stream
                        .filter(Files::isRegularFile)
                        .filter(path -> path.toString().endsWith(".class"))
                        .forEach(path -> {
                            Path relative = directory.relativize(path);
                            // Separators are normalized to '/' so the module-info check compares
                            // the same text on every platform. Only a module-info.class at the
                            // root of the directory is skipped.
                            String rel = relative.toString().replace('\\', '/');
                            if (rel.equals("module-info.class")) return;

                            try (InputStream in = Files.newInputStream(path)) {
                                scanSingleClassAsm(container, in, points);
                            } catch (Throwable ignored) {
                            }
                        });
            } catch (IOException e) {
                throw new RuntimeException("Failed to scan mod folder: " + directory, e);
            }
        }

        /**
         * Feeds one class to ClassEntrypointVisitor, tagging its hits with the id of the mod whose
         * path held the class. SKIP_CODE, SKIP_DEBUG and SKIP_FRAMES drop method bodies and debug
         * data, which the visitors never use; class, field and method annotations are still
         * reported.
         */
        private static void scanSingleClassAsm(
                ModContainer container,
                InputStream in,
                EntryPointBuilder points
        ) throws IOException {
            String modId = container.getMetadata().getId();

            ClassReader reader = new ClassReader(in);
            ClassEntrypointVisitor visitor = new ClassEntrypointVisitor(Opcodes.ASM9, points, modId);

            reader.accept(visitor, ClassReader.SKIP_CODE | ClassReader.SKIP_DEBUG | ClassReader.SKIP_FRAMES);
        }

        /**
         * Builds a FoundEntrypoint and files it under the raw annotation value, while the record
         * itself stores that value after normalizeMemberName.
         */
        static void registerAsmDiscovered(
                EntryPointBuilder points,
                String modId,
                String entrypointName,
                String className,
                FoundEntrypoint.Kind kind,
                String memberName
        ) {
            FoundEntrypoint found = new FoundEntrypoint(
                    modId,
                    entrypointName,
                    className,
                    kind,
                    memberName
            );
            points.registerEntryPoint(entrypointName, found);
        }

        // ---------------------------------------------------------------------
        // ASM visitors for our own @Entrypoint annotation
        // ---------------------------------------------------------------------

        static final class ClassEntrypointVisitor extends ClassVisitor {
            private final EntryPointBuilder points;
            private final String modId;
            /**
             * Dotted binary name such as com.example.Outer$Inner, set in visit. ClassReader calls
             * visit before any annotation, field or method callback, so the registrations below
             * see the current class's name.
             */
            String visitedClassName;

            ClassEntrypointVisitor(int api, EntryPointBuilder points, String modId) {
                super(api);
                this.points = points;
                this.modId = modId;
            }

            @Override
            public void visit(int version, int access, String name, String signature, String superName, String[] interfaces) {
                this.visitedClassName = name.replace('/', '.');
            }

            @Override
            public AnnotationVisitor visitAnnotation(String descriptor, boolean visible) {
                // The visible flag is ignored, so the annotation is handled whether it is kept in
                // the class file as visible or invisible.
                if (ENTRYPOINT_DESC.equals(descriptor)) {
                    return new SingleEntrypointVisitor(value -> {
                        if (value == null) return;
                        registerAsmDiscovered(
                                points,
                                modId,
                                value,
                                visitedClassName,
                                FoundEntrypoint.Kind.TYPE,
                                null
                        );
                    });
                }

                // The container form, whose value array holds several @Entrypoint annotations,
                // registers one TYPE entrypoint per element.
                if (ENTRYPOINT_REPEAT_DESC.equals(descriptor)) {
                    return new RepeatedEntrypointVisitor(value -> {
                        if (value == null) return;
                        registerAsmDiscovered(
                                points,
                                modId,
                                value,
                                visitedClassName,
                                FoundEntrypoint.Kind.TYPE,
                                null
                        );
                    });
                }

                return null;
            }

            @Override
            public FieldVisitor visitField(int access, String name, String descriptor, String signature, Object value) {
                // A visitor is created for every field, but it registers only when the field
                // carries @Entrypoint, recording the field's name as the member.
                return new FieldEntrypointVisitor(this, Opcodes.ASM9, name);
            }

            @Override
            public MethodVisitor visitMethod(int access, String name, String descriptor, String signature, String[] exceptions) {
                // Only the method name is kept, not its descriptor, so resolution later picks
                // among overloads by signature shape alone.
                return new MethodEntrypointVisitor(this, Opcodes.ASM9, name);
            }
        }

        /**
         * Reads the owner class name, mod id and builder through outer and registers FIELD
         * entrypoints named after this field.
         */
        static final class FieldEntrypointVisitor extends FieldVisitor {
            private final ClassEntrypointVisitor outer;
            private final String fieldName;

            FieldEntrypointVisitor(ClassEntrypointVisitor outer, int api, String fieldName) {
                super(api);
                this.outer = outer;
                this.fieldName = fieldName;
            }

            @Override
            public AnnotationVisitor visitAnnotation(String descriptor, boolean visible) {
                if (ENTRYPOINT_DESC.equals(descriptor)) {
                    return new SingleEntrypointVisitor(value -> {
                        if (value == null) return;
                        registerAsmDiscovered(
                                outer.points,
                                outer.modId,
                                value,
                                outer.visitedClassName,
                                FoundEntrypoint.Kind.FIELD,
                                fieldName
                        );
                    });
                }

                if (ENTRYPOINT_REPEAT_DESC.equals(descriptor)) {
                    return new RepeatedEntrypointVisitor(value -> {
                        if (value == null) return;
                        registerAsmDiscovered(
                                outer.points,
                                outer.modId,
                                value,
                                outer.visitedClassName,
                                FoundEntrypoint.Kind.FIELD,
                                fieldName
                        );
                    });
                }

                return null;
            }
        }

        /**
         * Works like FieldEntrypointVisitor but registers METHOD entrypoints. Constructors arrive
         * here too, under the name <init>.
         */
        static final class MethodEntrypointVisitor extends MethodVisitor {
            private final ClassEntrypointVisitor outer;
            private final String methodName;

            MethodEntrypointVisitor(ClassEntrypointVisitor outer, int api, String methodName) {
                super(api);
                this.outer = outer;
                this.methodName = methodName;
            }

            @Override
            public AnnotationVisitor visitAnnotation(String descriptor, boolean visible) {
                if (ENTRYPOINT_DESC.equals(descriptor)) {
                    return new SingleEntrypointVisitor(value -> {
                        if (value == null) return;
                        registerAsmDiscovered(
                                outer.points,
                                outer.modId,
                                value,
                                outer.visitedClassName,
                                FoundEntrypoint.Kind.METHOD,
                                methodName
                        );
                    });
                }

                if (ENTRYPOINT_REPEAT_DESC.equals(descriptor)) {
                    return new RepeatedEntrypointVisitor(value -> {
                        if (value == null) return;
                        registerAsmDiscovered(
                                outer.points,
                                outer.modId,
                                value,
                                outer.visitedClassName,
                                FoundEntrypoint.Kind.METHOD,
                                methodName
                        );
                    });
                }

                return null;
            }
        }

        static final class SingleEntrypointVisitor extends AnnotationVisitor {
            private final Consumer<String> consumer;
            private String value;

            SingleEntrypointVisitor(Consumer<String> consumer) {
                super(Opcodes.ASM9);
                this.consumer = consumer;
            }

            @Override
            public void visit(String name, Object value) {
                if ("value".equals(name) && value instanceof String) {
                    this.value = (String) value;
                }
            }

            @Override
            public void visitEnd() {
                consumer.accept(value);
            }
        }

        static final class RepeatedEntrypointVisitor extends AnnotationVisitor {
            private final Consumer<String> consumer;

            RepeatedEntrypointVisitor(Consumer<String> consumer) {
                super(Opcodes.ASM9);
                this.consumer = consumer;
            }

            @Override
            public AnnotationVisitor visitArray(String name) {
                if (!"value".equals(name)) {
                    return null;
                }

                return new AnnotationVisitor(Opcodes.ASM9) {
                    @Override
                    public AnnotationVisitor visitAnnotation(String arrayName, String descriptor) {
                        if (!ENTRYPOINT_DESC.equals(descriptor)) {
                            return null;
                        }
                        return new SingleEntrypointVisitor(consumer);
                    }
                };
            }
        }

        // ---------------------------------------------------------------------
        // Details
        // ---------------------------------------------------------------------

        private static String normalizeMemberName(String raw) {
            if (raw == null) return null;
            // Cuts at the first '(', so main(args) becomes main; a value without '(' is returned
            // unchanged.
            int paren = raw.indexOf('(');
            return paren >= 0 ? raw.substring(0, paren) : raw;
        }

        /**
         * Used only for log text. Any failure to get the root path falls back to a placeholder, so
         * building the error message cannot itself throw.
         */
        private static String safeModFileName(ModContainer modContainer) {
            try {
                return modContainer.getRoot().toFile().getName();
            } catch (Throwable t) {
                return "<unknown>";
            }
        }

        /**
         * Discovery record built from class bytes. It holds names only and resolves the owner
         * Class lazily, so scanning never loads or initializes classes.
         */
        public static class FoundEntrypoint {
            public enum Kind {TYPE, METHOD, FIELD}

            public final String modId;
            public final String entryPointName;
            public final String className;
            public final Kind kind;
            public final String memberName;

            /**
             * Cached result of Class.forName. A failed load leaves it null, and the load is
             * retried on the next call.
             */
            private Class<?> identifiedClass;

            public FoundEntrypoint(String modId, String entrypointName, String ownerClass, Kind kind, String memberName) {
                this.modId = modId;
                this.entryPointName = normalizeMemberName(entrypointName);
                this.className = ownerClass;
                this.kind = kind;
                this.memberName = memberName;
            }

            public String modId() {
                return modId;
            }

            public String entrypointName() {
                return entryPointName;
            }

            public String className() {
                return className;
            }

            public Kind kind() {
                return kind;
            }

            public String memberName() {
                return memberName;
            }

            public Class<?> ownerClass() {
                return getClazz();
            }

            public Class<?> getClazz() {
                if (identifiedClass != null) return identifiedClass;
                try {
                    // Class.forName uses this class's loader and initializes the class, so static
                    // initializers run on the first successful resolution. Any failure, including
                    // linkage errors, returns null.
                    identifiedClass = Class.forName(className);
                    return identifiedClass;
                } catch (Throwable ignored) {
                    return null;
                }
            }
        }
    }

    /**
     * Maps the four listed mod ids to the single namespace citresewn and returns every other id
     * unchanged.
     */
    public static String normalizeNamespace(String modId) {
        if (modId.equals("complexclient") || modId.equals("complexclientneoforge") || modId.equals("complexclientfabric") || "citresewn-defaults".equals(modId)) {
            return "citresewn";
        }

        return modId;
    }

    /**
     * Mutable accumulator for one scan. Each registration goes into the flat list and into the
     * list for its name, both in discovery order.
     */
    static final class EntryPointBuilder {
        public HashMap<String, List<RuntimeEntrypointScanner.FoundEntrypoint>> foundEntrypoints = new HashMap<>();
        public List<RuntimeEntrypointScanner.FoundEntrypoint> allEntryPoints = new ArrayList<>();

        private EntryPointBuilder() {
        }

        public void registerEntryPoint(String entryPoint,
                                       RuntimeEntrypointScanner.FoundEntrypoint point) {
            allEntryPoints.add(point);
            // computeIfAbsent creates a name's list on first use, so any name present in the map
            // has at least one entry.
            foundEntrypoints.computeIfAbsent(entryPoint, k -> new ArrayList<>()).add(point);
        }
    }
}
