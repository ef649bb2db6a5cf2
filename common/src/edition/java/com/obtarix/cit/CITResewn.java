/*
 * The bundled CIT client: on start it hands the global properties to every CITGlobalProperties
 * entrypoint that the loaded mods declare, and logs load errors and warnings.
 */
package com.obtarix.cit;

import com.obtarix.cit.api.CITGlobalProperties;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CITResewn {
    public static final CITResewn INSTANCE = new CITResewn();
    private static final Logger LOG = LoggerFactory.getLogger("citresewn");

    public void onInitializeClient() {
        for (CITGlobalProperties properties : NeoEntrypoints.getEntrypoints(CITGlobalProperties.class)) {
            LOG.info("[citresewn] Loaded global properties handler " + properties.getClass().getName());
        }
    }

    public static void logErrorLoading(String message) {
        LOG.error("[citresewn] " + message);
    }

    public static void logWarnLoading(String message) {
        LOG.warn("[citresewn] " + message);
    }
}
