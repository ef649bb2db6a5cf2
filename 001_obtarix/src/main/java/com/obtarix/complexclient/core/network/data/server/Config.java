/*
 * Holds the persisted client settings, written as JSON to config/complexpack.cfg: a downloaded
 * server list, a launcher name, the time of the last remote check and the data consent flag. parse
 * and serialize convert to and from a JsonObject. dataConsent is optional on read, so files
 * without it keep the false default. attemptUpdate prunes invalid servers, then fetches a
 * launcher-specific JSON document in the background, at most once per instance and only after 15
 * minutes have passed since lastCheck. The fetched document replaces downloadedConfig, which is
 * pruned again and saved. hasUpdated is transient and is never written to the file.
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

  @SerializedName("dataConsent")
  public boolean dataConsent = false;

  private transient boolean hasUpdated = false;


  public Config() {
  }

  public void parse(JsonObject jo) {
    // These three keys are required: a missing key makes get return null, and the call on that
    // null throws.
    launcherName = jo.get("launcherName").getAsString();
    lastCheck = jo.get("lastCheck").getAsLong();
    this.downloadedConfig.parse(jo.get("downloadedConfig").getAsJsonObject());
    if (jo.has("dataConsent")) {
      dataConsent = jo.get("dataConsent").getAsBoolean();
    }
  }

  public JsonObject serialize() {
    JsonObject jo = new JsonObject();
    jo.addProperty("launcherName", launcherName);
    jo.addProperty("lastCheck", lastCheck);
    jo.add("downloadedConfig", downloadedConfig.serialize());
    jo.addProperty("dataConsent", dataConsent);
    return jo;
  }

  /**
   * Reads the stream one char at a time as UTF-8. On any error it logs and returns whatever was
   * read so far, which may be an empty string.
   */
  public static String getString(final InputStream inputStream) {
    final StringBuilder textBuilder = new StringBuilder();
    try (Reader reader = new BufferedReader(new InputStreamReader
        (inputStream, StandardCharsets.UTF_8))) {
      int c = 0;
      while ((c = reader.read()) != -1) {
        textBuilder.append((char) c);
      }
    } catch (Throwable t) {
      ComplexCore.log("Failed to read config", t);
    }
    return textBuilder.toString();
  }

  public String getLauncherName() {
    // Example: " MyLauncher " becomes "mylauncher", while null or empty gives "undefined".
    // attemptUpdate uses this value to pick the remote file name.
    return this.launcherName == null || this.launcherName.isEmpty() ? "Undefined".toLowerCase() : this.launcherName.toLowerCase().trim();
  }

  public void cleanup() {
    try {
      // Drops servers whose ip or name is null or empty, or whose order is -1. Any exception, such
      // as from a null list, is swallowed.
      downloadedConfig.servers.removeIf(x -> (x.ip == null || x.name == null || x.order == -1 || x.ip.isEmpty() || x.name.isEmpty()));
    } catch (Throwable ignored) {
    }
  }

  private static Gson gson = new Gson();

  public CompletableFuture<Void> attemptUpdate() {
    cleanup();
    if (!shouldUpdate()) {
      return CompletableFuture.completedFuture(null);
    }
    // hasUpdated and lastCheck are set before the fetch starts. A failed fetch therefore still
    // blocks another attempt on this instance and, once saved, for 15 minutes across restarts.
    hasUpdated = true;
    lastCheck = System.currentTimeMillis();

    return CompletableFuture.runAsync(() -> {
      try {
        String url = System.getProperty("complexclient.configUrl", "https://raw.githubusercontent.com/example-org/ModpackServers/refs/heads/main/") + "pixelmon-" + getLauncherName() + ".json";
        URLConnection hc = new URL(url).openConnection();
        hc.setRequestProperty("User-Agent","Mozilla/5.0 (Macintosh; U; Intel Mac OS X 10.4; en-US; rv:1.9.2.2) Gecko/20100316 Firefox/3.6.2");
        String text = getString(hc.getInputStream());
        ComplexCore.log("Got text: " + text);
        try {
          JsonObject raw = gson.fromJson(text, JsonObject.class);
          if (raw != null) {
            // The old server list is replaced only when the text parses to a non-null object;
            // otherwise the previous list stays.
            this.downloadedConfig = new DownloadedConfig().parse(raw);
            this.cleanup();
            try {
              final File config = new File("config/complexpack.cfg");
              Files.write(config.toPath(), gson.toJson(this.serialize()).getBytes(StandardCharsets.UTF_8));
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
        // Saving in finally persists the new lastCheck even when the fetch or parse fails.
        save();
      }
    });
  }

  private boolean shouldUpdate() {
    // Example: with lastCheck 0 the difference is the whole current time, far above 900000 ms, so
    // a fresh config updates on its first call.
    return !hasUpdated && (System.currentTimeMillis() - lastCheck) > (TimeUnit.MINUTES.toMillis(15));
  }


  public Config(ArrayList<MyServerData> servers, String type) {
    this.downloadedConfig.servers = servers;
    // Unlike getLauncherName, this stores the lowercased name without trimming it.
    this.launcherName = type == null || type.isEmpty() ? "Undefined" : type.toLowerCase();
  }

  public void save() {
    try {
      final File config = new File("config/complexpack.cfg");
      Files.write(config.toPath(), gson.toJson(this.serialize()).getBytes(StandardCharsets.UTF_8));
    } catch (Throwable t) {
      ComplexCore.log("Failed to save config", t);
    }
  }
}
