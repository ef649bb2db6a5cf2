/* Stand-in for the Discord native binding's OS check. */
package com.obtarix.complexclient.core.rpc.arikia;

import java.util.Locale;

public final class OSUtil {
    private static final String OS = System.getProperty("os.name").toLowerCase(Locale.ROOT);

    public static boolean isWindows() {
        return OS.contains("win");
    }

    public static boolean isMac() {
        return OS.contains("mac");
    }
}
