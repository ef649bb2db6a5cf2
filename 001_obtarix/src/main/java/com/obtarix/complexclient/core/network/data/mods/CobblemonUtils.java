/*
 * Lazily loads one shared Config from a JSON file and caches it, falling back to built-in
 * defaults. The first getInstance call reads and parses the file. If the file is missing or
 * unreadable, it builds a default config and saves it. It then starts an update that the caller
 * may block on. Later calls return the cached instance without reloading or updating.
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

public class CobblemonUtils {

    public static String VERSION = "UNKNOWN";
    /**
     * Lenient parsing tolerates some malformed JSON in hand-edited config files.
     */
    public static final Gson gson = new GsonBuilder().setPrettyPrinting().setLenient().create();
    /**
     * Server entries used whenever no usable config file exists.
     */
    private static final ArrayList<MyServerData> defaultServers = new ArrayList<MyServerData>() {{
        add(new MyServerData(0, "§bServer One (US)", "us.server-one.example"));
        add(new MyServerData(1, "§eServer One (EU)", "eu.server-one.example"));
        add(new MyServerData(2, "§cServer Two", "hub.server-two.example"));
    }};
    private static final String defaultLauncherName = "curse";

    private static Config instance = null;

    private static Config parseConfig(JsonObject jo) {
        Config c = new Config();
        c.parse(jo);
        return c;
    }

    /**
     * Returns false until getInstance has loaded a config, so consent is not assumed before
     * loading.
     */
    public static boolean hasConsented() {
        return instance != null && instance.dataConsent;
    }

    /**
     * With wait set to true, the first call blocks until the update completes; otherwise it
     * returns while the update still runs.
     */
    public static Config getInstance(boolean wait) {
        if (instance == null) {
            File config = new File("config/complexpack.cfg");

            if (config.exists()) {
                try {
                    String input = new String(Files.readAllBytes(config.toPath()), StandardCharsets.UTF_8);
                    instance = parseConfig(gson.fromJson(input, JsonObject.class));
                } catch (Exception e) {
                    ComplexCore.log("Failed to parse complex config: " + e.getMessage());
                    instance = new Config(defaultServers, defaultLauncherName);
                    instance.save();
                }
            } else {
                instance = new Config(defaultServers, defaultLauncherName);
                instance.save();
            }

            if (wait)
                instance.attemptUpdate().join();
            else
                instance.attemptUpdate();
        }

        return instance;
    }
}
