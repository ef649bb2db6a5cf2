/*
 * Holds the downloaded server list and converts it to and from a JSON object of the form
 * {"servers": [...]}, with each element handled by MyServerData.
 */
package com.obtarix.complexclient.core.network.data.server;

import com.obtarix.complexclient.core.ComplexCore;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class DownloadedConfig {
    @SerializedName("servers")
    public List<MyServerData> servers = new ArrayList<>();

    /**
     * Null entries and entries whose serialize returns null are skipped, so the array can be
     * shorter than the list.
     */
    public JsonObject serialize() {
        JsonObject jo = new JsonObject();
        JsonArray array = new JsonArray();
        for (MyServerData data : servers) {
            if (data == null) continue;
            JsonObject object = data.serialize();
            if (object != null) {
                array.add(object);
            }
        }
        jo.add("servers", array);
        return jo;
    }

    /**
     * Appends to the existing list and returns this, which lets callers write new
     * DownloadedConfig().parse(obj).
     */
    public DownloadedConfig parse(JsonObject downloadedConfig) {
        if (downloadedConfig.isJsonArray()) {
            for (JsonElement element : downloadedConfig.getAsJsonArray()) {
                if (element == null) continue;
                try {
                    servers.add(new MyServerData(element.getAsJsonObject()));
                } catch (Exception e) {
                    ComplexCore.log("Failed to load server from data: " + element.toString());
                }
            }
        } else {
            // The servers key must exist and hold an array, or this throws and nothing is added.
            // Elements that fail to convert are logged and skipped, so one bad entry doesn't drop
            // the rest.
            JsonArray jo = downloadedConfig.get("servers").getAsJsonArray();
            for (JsonElement element : jo) {
                if (element == null) continue;
                try {
                    servers.add(new MyServerData(element.getAsJsonObject()));
                } catch (Exception e) {
                    ComplexCore.log("Failed to load server from data: " + element.toString());
                }
            }
        }
        return this;
    }
}
