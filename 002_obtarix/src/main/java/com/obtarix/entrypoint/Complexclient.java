/*
 * Fabric entrypoint that initializes the core and then, when the mixin configuration flag is set,
 * starts the bundled CIT client; any Throwable from CIT is printed and swallowed, so the rest of
 * mod initialization still completes.
 */
package com.obtarix.entrypoint;

import com.obtarix.cit.CITResewn;
import com.obtarix.cit.config.CITResewnMixinConfiguration;
import com.obtarix.complexclient.core.ComplexCore;

import net.fabricmc.api.ModInitializer;

public class Complexclient implements ModInitializer {
    
    @Override
    public void onInitialize() { //Entrypoint for Mod
        ComplexCore.get().onInitialize();
        if (CITResewnMixinConfiguration.shouldLoadCIT) {
            ComplexCore.log("Detected CIT is not installed, attempting to enable");
            try {
                CITResewn.INSTANCE.onInitializeClient();
            } catch (Throwable t) {
                t.printStackTrace();
            }
        } else {
            ComplexCore.log("Detected CIT is already installed, skipping");
        }
    }
}
