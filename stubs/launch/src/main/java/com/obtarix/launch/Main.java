/*
 * Stand-in for the mod loader's start: puts the class path behind a GameClassLoader, starts Mixin
 * and MixinExtras with the given mixin configuration, then hands over to the edition's host class,
 * loaded through that class loader; the host's nested Mods.discover() finds the mods first, as a loader
 * does before Mixin selects its configurations. Arguments: mixin config, host class, then the host's own.
 */
package com.obtarix.launch;

import com.llamalad7.mixinextras.MixinExtrasBootstrap;
import java.io.File;
import java.lang.reflect.Method;
import java.net.URL;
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

    /** Applies every mixin now, so a target that does not match fails the start. */
    public static void applyAll() {
        MixinEnvironment.getCurrentEnvironment().audit();
        if (!StandInMixinService.problems.isEmpty()) {
            throw new IllegalStateException("Mixin: " + StandInMixinService.problems);
        }
    }
}
