/*
 * Mod entry point that NeoForge builds with the mod event bus. It registers a common-setup
 * listener and PacketProcessor.registerPackets on that bus, then runs ComplexCore's
 * initialization. Finally it starts CITResewn's client setup when
 * CITResewnMixinConfiguration.shouldLoadCIT is set.
 */
package com.obtarix.entrypoint;

import com.obtarix.cit.CITResewn;
import com.obtarix.cit.config.CITResewnMixinConfiguration;
import com.obtarix.complexclient.core.ComplexCore;
import com.obtarix.complexclient.core.network.data.PacketProcessor;
import com.mojang.logging.LogUtils;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;

import org.slf4j.Logger;

@Mod("complexclientneoforge")
public class Complexclient {
    public static final String MODID = "complexclientneoforge";
    public static final Logger LOGGER = LogUtils.getLogger();

    /**
     * Sends the message, prefixed with the mod id, to both the SLF4J logger and standard output.
     */
    public static void miniLog(String text) {
        LOGGER.info("[complexclientneoforge] " + text);
        System.out.println("[complexclientneoforge] " + text);
    }

    public Complexclient(IEventBus modEventBus, ModContainer modContainer) {
        // Register the commonSetup method for modloading
        modEventBus.addListener(this::commonSetup);
        modEventBus.addListener(PacketProcessor::registerPackets);

        // Runs synchronously inside the constructor, so it completes before either listener
        // registered above is fired.
        ComplexCore.get().onInitialize();

        if (CITResewnMixinConfiguration.shouldLoadCIT) {
            miniLog("Detected CIT is not installed, attempting to enable");
            // Any Throwable from CIT setup is caught and only printed, so the mod constructor
            // still finishes.
            try {
                CITResewn.INSTANCE.onInitializeClient();
            } catch (Throwable t) {
                t.printStackTrace();
            }
        } else {
            miniLog("Detected CIT is already installed, skipping");
        }
    }

    private void commonSetup(final FMLCommonSetupEvent event) {

    }
}
