/*
 * Holds the client's server-list settings, converts them to and from JSON, and refreshes them from
 * a remote JSON file. attemptUpdate first drops invalid servers. Then, at most once per instance
 * and only when more than 15 minutes have passed since lastCheck, it downloads and parses a new
 * DownloadedConfig on a background thread and writes the whole object to config/complexpack.cfg.
 * parse and serialize use the same keys, so a saved file can be read back. The downloadedConfig
 * field is replaced from that background thread.
 */
package com.obtarix.complexclient.core.network.data.server;

import com.obtarix.complexclient.core.ComplexCore;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

public class Config {
    @SerializedName("downloadedConfig")
    public DownloadedConfig downloadedConfig = new DownloadedConfig();
    @SerializedName("launcherName")
    private String launcherName = "Undefined";
    @SerializedName("lastCheck")
    public long lastCheck = 0;
    @SerializedName("version")
    public int version = -1;
    @SerializedName("dataConsent")
    public boolean dataConsent = false;
    private transient boolean hasUpdated = false;

    public Config() {

    }

    /**
     * launcherName, lastCheck and downloadedConfig must be present, or get returns null and the
     * call throws. version and dataConsent are optional and keep their current values when absent,
     * so a file without a version stays at -1 and fails isValid.
     */
    public void parse(JsonObject jo) {
        launcherName = jo.get("launcherName").getAsString();
        lastCheck = jo.get("lastCheck").getAsLong();
        downloadedConfig.parse(jo.get("downloadedConfig").getAsJsonObject());
        if (jo.has("version"))
            version = jo.get("version").getAsInt();
        if (jo.has("dataConsent"))
            dataConsent = jo.get("dataConsent").getAsBoolean();
    }

    public JsonObject serialize() {
        JsonObject jo = new JsonObject();

        jo.addProperty("launcherName", launcherName);
        jo.addProperty("lastCheck", lastCheck);
        jo.add("downloadedConfig", downloadedConfig.serialize());
        jo.addProperty("version", version);
        jo.addProperty("dataConsent", dataConsent);
        return jo;
    }


    public boolean isValid() {
        return version > 0;
    }

    /**
     * Reads the whole stream as UTF-8, one char at a time, and try-with-resources closes the
     * reader and with it the stream. On any failure it logs and returns whatever text was read so
     * far instead of throwing.
     */
    public static String getString(InputStream inputStream) {
        StringBuilder textBuilder = new StringBuilder();
        try (Reader reader = new BufferedReader(
                new InputStreamReader(
                        inputStream,
                        StandardCharsets.UTF_8
                )
        )) {
            int ch = 0;
            while ((ch = reader.read()) != -1) {
                textBuilder.append((char) ch);
            }
        } catch (Throwable t) {
            ComplexCore.log("Failed to read config", t);
        }
        return textBuilder.toString();
    }

    public String getLauncherName() {
        // The empty check runs before trim, so a name of only spaces yields an empty string. " Foo
        // " yields "foo", and null or empty yields "undefined".
        return (launcherName != null && !launcherName.isEmpty()) ? launcherName.toLowerCase().trim() : "Undefined".toLowerCase();
    }

    public void cleanup() {
        try {
            downloadedConfig.servers.removeIf(x -> x.ip == null || x.name == null || x.order == -1 || x.ip.isEmpty() || x.name.isEmpty());
        } catch (Throwable e) {

        }
    }

    private static Gson gson = new Gson();

    public CompletableFuture<Void> attemptUpdate() {
        cleanup();
        // Example: with lastCheck ten minutes ago nothing is fetched. At sixteen minutes the check
        // passes once, and hasUpdated then blocks any further attempt on this instance.
        if (!shouldUpdate()) return CompletableFuture.completedFuture(null);
        hasUpdated = true;
        // Set before the download starts, so a failed fetch still counts as a check and delays the
        // next attempt.
        lastCheck = System.currentTimeMillis();
        return CompletableFuture.runAsync(() -> {

            try {
                String url = System.getProperty("complexclient.configUrl", "https://modpack-config.example/servers/") + "cobblemon-" + getLauncherName() + ".json";
                URLConnection hc = new URL(url).openConnection();
                hc.setRequestProperty("User-Agent", "Mozilla/5.0 (Macintosh; U; Intel Mac OS X 10.4; en-US; rv:1.9.2.2) Gecko/20100316 Firefox/3.6.2");

                String text = getString(hc.getInputStream());
                ComplexCore.log("Got text: " + text);
                try {

                    JsonObject raw = gson.fromJson(text, JsonObject.class);
                    if (raw != null) {
                        // A fresh DownloadedConfig is used because parse appends to its list
                        // instead of clearing it.
                        downloadedConfig = new DownloadedConfig().parse(raw);
                        cleanup();
                        try {
                            File config = new File("config/complexpack.cfg");
                            Files.write(config.toPath(), gson.toJson(serialize()).getBytes(StandardCharsets.UTF_8));
                        } catch (Throwable t) {
                            ComplexCore.log("Failed to save config", t);
                        }
                    }
                } catch (Throwable t) {
                    ComplexCore.log("Failed to parse config", t);
                }
            } catch (Throwable t) {
                ComplexCore.log("Failed to fetch latest config", t);
            } finally {
                // Runs on every outcome, so the new lastCheck is written even when fetching or
                // parsing fails.
                save();
            }
        });
    }

    private boolean shouldUpdate() {
        return !hasUpdated && System.currentTimeMillis() - lastCheck > TimeUnit.MINUTES.toMillis(15);
    }

    public Config(ArrayList<MyServerData> servers, String type, int version) {
        downloadedConfig.servers = servers;
        launcherName = type != null && !type.isEmpty() ? type.toLowerCase() : "Undefined";
        this.version = version;
    }

    public void save() {
        try {
            File config = new File("config/complexpack.cfg");
            Files.write(config.toPath(), gson.toJson(serialize()).getBytes(StandardCharsets.UTF_8));
        } catch (Throwable t) {
            ComplexCore.log("Failed to save config", t);
        }
    }
}
