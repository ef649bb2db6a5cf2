/*
 * Client core of the NeoForge edition: logging, and the start that loads the config, collects the
 * mod list and registers the server join handler on the game event bus.
 */
package com.obtarix.complexclient.core;

import com.obtarix.complexclient.core.network.data.PacketProcessor;
import com.obtarix.complexclient.core.network.data.mods.CobblemonUtils;
import com.obtarix.complexclient.core.network.data.mods.ModManager;
import net.neoforged.neoforge.common.NeoForge;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ComplexCore {
    private static ComplexCore instance = null;
    private static final Logger logger = LoggerFactory.getLogger(ComplexCore.class);

    public static ComplexCore get() {
        if (instance == null) instance = new ComplexCore();
        return instance;
    }

    public static void log(String message) {
        log(message, null);
        System.out.println(message);
    }

    public static void log(String message, Throwable throwable) {
        if (throwable == null) {
            logger.info(message);
        } else {
            logger.error(message, throwable);
        }
    }

    public void onInitialize() {
        log("Starting Complex Client");
        CobblemonUtils.getInstance(false);
        ModManager.init();
        NeoForge.EVENT_BUS.addListener(PacketProcessor.ServerJoinHandler::onJoinServer);
    }
}
