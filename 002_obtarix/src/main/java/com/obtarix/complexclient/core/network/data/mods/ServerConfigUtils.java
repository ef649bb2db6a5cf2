/*
 * Lazily loads one shared Config from config/complexpack.cfg. It falls back to built-in defaults
 * (one server, a launcher name and version 1) when the file is missing, fails to parse or fails
 * isValid, and saves those defaults back. After that first load it starts attemptUpdate and can
 * block on it, and later calls return the cached instance. hasConsented reads consent only from an
 * instance that is already loaded.
 */
package com.obtarix.complexclient.core.network.data.mods;

import com.obtarix.complexclient.core.ComplexCore;
import com.obtarix.complexclient.core.network.data.server.Config;
import com.obtarix.complexclient.core.network.data.server.MyServerData;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.concurrent.CompletableFuture;

public class ServerConfigUtils {

    public static String VERSION = "UNKNOWN";

    /**
     * Lenient parsing accepts loosely written JSON in the config file.
     */
    public static final Gson gson = new GsonBuilder()
            .setPrettyPrinting()
            .setLenient()
            .create();

    /**
     * This list instance is passed by reference to every default Config that is built.
     */
    private static final ArrayList<MyServerData> defaultServers = new ArrayList<>() {
        {
            // add the core server
            add(new MyServerData(0, "§bComplex", "play.mcserver.example"));
        }
    };

    private static final String defaultLauncherName = "lunarclient";

    private static final int defaultVersion = 1;

    private static Config instance;

    private static Config parseConfig(JsonObject jo) {
        var c = new Config();
        c.parse(jo);
        return c;
    }

    public static boolean hasConsented() {
        return instance != null && instance.dataConsent;
    }

    public static Config getInstance(boolean wait) {
        // The check is not synchronized, so concurrent first calls can each load and save a
        // config.
        if (instance == null) {
            File config = new File("config/complexpack.cfg");

            if (config.exists()) {
                try {
                    String input = new String(Files.readAllBytes(config.toPath()), StandardCharsets.UTF_8);

                    instance = parseConfig(gson.fromJson(input, JsonObject.class));

                    // Thrown inside the try so an invalid config takes the same default-and-save
                    // path as a parse failure.
                    if (!instance.isValid())
                        throw new IllegalStateException("Invalid config version or missing config data, creating new one with defaults!");

                } catch (Throwable e) {
                    ComplexCore.log("Failed to parse complex config: " + e.getMessage());

                    instance = new Config(defaultServers, defaultLauncherName, defaultVersion);

                    instance.save();
                }
            } else {
                instance = new Config(defaultServers, defaultLauncherName, defaultVersion);

                instance.save();
            }

            // This runs only on the first load; with wait false the caller gets the instance
            // before the update finishes.
            CompletableFuture<Void> v = instance.attemptUpdate();

            if (wait) {
                // block until the update has completed
                v.join();

            }
        }

        return instance;
    }
}
