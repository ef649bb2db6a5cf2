/*
 * Stand-in for the mod loader's start: puts the class path behind a GameClassLoader, makes config/, starts Mixin
 * and MixinExtras with the given mixin configuration, then hands over to the edition's host class,
 * loaded through that class loader; the host's nested Mods.discover() finds the mods first, as a loader
 * does before Mixin selects its configurations. Arguments: mixin config, host class, then the host's own.
 */
package com.obtarix.launch;

import com.llamalad7.mixinextras.MixinExtrasBootstrap;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;

public final class Main {
    public static void main(String[] args) throws Throwable {
        List<URL> urls = new ArrayList<>();
        for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) {
            urls.add(new File(entry).toURI().toURL());
        }
        GameClassLoader loader = new GameClassLoader(urls.toArray(new URL[0]), Main.class.getClassLoader());
        StandInMixinService.loader = loader;
        Thread.currentThread().setContextClassLoader(loader);
        Files.createDirectories(Path.of("config"));

        MixinBootstrap.init();
        MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
        MixinExtrasBootstrap.init();
        Class.forName(args[1] + "$Mods", true, loader).getMethod("discover").invoke(null);
        Mixins.addConfiguration(args[0]);
        Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
        gotoPhase.setAccessible(true);
        gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
        gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);

        Class<?> host = Class.forName(args[1], true, loader);
        host.getMethod("main", String[].class).invoke(null, (Object) Arrays.copyOfRange(args, 2, args.length));
    }

    /** Where the loader finds a mod: the root of the jar or folder that holds the given resource. */
    public static Path modRoot(String resource) throws Exception {
        URL url = StandInMixinService.loader.getResource(resource);
        String path = url.getPath();
        if (url.getProtocol().equals("jar")) return Path.of(URI.create(path.substring(0, path.indexOf('!'))));
        Path root = Path.of(url.toURI());
        for (int i = resource.split("/").length; i > 0; i--) root = root.getParent();
        return root;
    }

    /** The jars in mods/, each put on the game's class path, as the loader does. */
    public static List<Path> modJars() throws Exception {
        File[] jars = new File("mods").listFiles((dir, name) -> name.endsWith(".jar"));
        List<Path> paths = new ArrayList<>();
        for (File jar : jars == null ? new File[0] : jars) {
            StandInMixinService.loader.addURL(jar.toURI().toURL());
            paths.add(jar.toPath());
        }
        return paths;
    }

    public interface Action {
        void act(String action, String args) throws Exception;
    }

    /** Hands the host actions from standard input, one a line, to the host until quit or the end of the input, then ends the game. */
    public static void takeActions(Action host) throws IOException {
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null && !line.trim().equals("quit"); ) {
            if (line.isBlank() || line.startsWith("#")) continue;
            System.out.println("> " + line);
            String[] parts = line.trim().split(" ", 2);
            try {
                host.act(parts[0], parts.length > 1 ? parts[1] : "");
            } catch (Throwable t) {
                System.out.println("game: " + t);
            }
        }
        System.out.println("game: quit");
        System.exit(0);
    }

    /** Applies every mixin now, so a target that does not match fails the start. */
    public static void applyAll() {
        MixinEnvironment.getCurrentEnvironment().audit();
        if (!StandInMixinService.problems.isEmpty()) {
            throw new IllegalStateException("Mixin: " + StandInMixinService.problems);
        }
    }
}
