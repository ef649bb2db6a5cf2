/* Stand-in for the loader's class loader: defines the game and mod classes itself, each one run through Mixin. */
package com.obtarix.launch;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;

public class GameClassLoader extends URLClassLoader {
    private static final String[] PARENT_FIRST = {"java.", "javax.", "jdk.", "sun.", "org.spongepowered.", "org.objectweb.",
            "com.llamalad7.", "com.google.", "org.slf4j.", "io.netty.", "org.jetbrains.", "com.obtarix.launch."};

    static {
        registerAsParallelCapable();
    }

    public GameClassLoader(URL[] urls, ClassLoader parent) {
        super(urls, parent);
    }

    /** Puts a mod jar that the loader found on the game's class path. */
    @Override
    protected void addURL(URL url) {
        super.addURL(url);
    }

    byte[] readBytes(String name) throws IOException {
        try (InputStream in = getResourceAsStream(name.replace('.', '/') + ".class")) {
            return in == null ? null : in.readAllBytes();
        }
    }

    @Override
    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        for (String prefix : PARENT_FIRST) {
            if (name.startsWith(prefix)) return super.loadClass(name, resolve);
        }
        synchronized (getClassLoadingLock(name)) {
            Class<?> loaded = findLoadedClass(name);
            if (loaded == null) {
                byte[] bytes;
                try {
                    bytes = readBytes(name);
                } catch (IOException e) {
                    throw new ClassNotFoundException(name, e);
                }
                if (bytes == null) throw new ClassNotFoundException(name);
                bytes = StandInMixinService.transformer.transformClassBytes(name, name, bytes);
                loaded = defineClass(name, bytes, 0, bytes.length);
            }
            if (resolve) resolveClass(loaded);
            return loaded;
        }
    }
}
