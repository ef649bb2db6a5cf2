/*
 * Holds only private logging helpers that tag each message and pass it to the core logger.
 */
package com.obtarix.complexclient.core.network.data;

import com.obtarix.complexclient.core.ComplexCore;

public final class PackManager {

    private static void log(String msg) {
        ComplexCore.log("[PackManager] " + msg);
    }

    private static void log(String msg, Throwable t) {
        ComplexCore.log("[PackManager] " + msg, t);
    }

}
