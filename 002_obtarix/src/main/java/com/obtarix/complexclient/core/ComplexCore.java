/*
 * Holds client-wide static state: a lazily created singleton, a shared logger, a startup flag and
 * the rich presence handle. Startup logs a message, tries to create rich presence and registers
 * packet handling. It then loads the server config and initialises the mod manager with this
 * instance.
 */
package com.obtarix.complexclient.core;

import com.obtarix.complexclient.core.network.data.PacketProcessor;
import com.obtarix.complexclient.core.network.data.mods.ModManager;
import com.obtarix.complexclient.core.network.data.mods.ServerConfigUtils;
import com.obtarix.complexclient.core.rpc.ComplexRichPresence;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ComplexCore {

    private static ComplexCore instance = null;
    private static ComplexRichPresence richPresence = null;

    public static ComplexCore get() {
        if (instance == null) instance = new ComplexCore();
        return instance;
    }

    private static Logger logger = LoggerFactory.getLogger(ComplexCore.class);

    public static boolean hasSkippedMainMenu = false;

    /**
     * Writes the message at info level through the logger and also prints it to standard output.
     */
    public static void log(String message) {
        log(message, null);
        System.out.println(message);
    }

    /**
     * A non-null throwable switches to error level and attaches the stack trace.
     */
    public static void log(String message, Throwable throwable) {
        if (throwable == null) {
            logger.info(message);
        } else {
            logger.error(message, throwable);
        }
    }

    public static ComplexRichPresence getRichPresence() {
        // Stays null until onInitialize runs, or for good if rich presence failed to start.
        return richPresence;
    }


    public void onInitialize() {
        log("Starting Complex Client");
        registerRPC();
        PacketProcessor.registerPackets();
        ServerConfigUtils.getInstance(false);
        ModManager.init(this);
    }

    private void registerRPC() {
        // Any failure, including errors, is logged and swallowed, so startup goes on without rich
        // presence.
        try {
            richPresence = new ComplexRichPresence("YOUR_DISCORD_APP_ID");
        } catch (Throwable t) {
            ComplexCore.log("Failed to start Rich Presence", t);
        }
    }
}
