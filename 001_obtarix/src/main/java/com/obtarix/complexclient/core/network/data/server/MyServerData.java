/*
 * One server entry with a name, address and sort order, read from and written to JSON.
 */
package com.obtarix.complexclient.core.network.data.server;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

public class MyServerData {
    /**
     * These keys are the same ones that the JsonObject constructor and serialize use, so Gson and
     * the hand-written paths agree on field names.
     */
    @SerializedName("name")
    public String name;
    @SerializedName("ip")
    public String ip;
    @SerializedName("order")
    public int order;

    /**
     * All three keys must be present. For a missing key, get returns null and the getAs call on it
     * throws.
     */
    public MyServerData(JsonObject jo) {
        name = jo.get("name").getAsString();
        ip = jo.get("ip").getAsString();
        order = jo.get("order").getAsInt();
    }

    public MyServerData(int order, String name, String ip) {
        this.order = order;
        this.name = name;
        this.ip = ip;
    }

    public JsonObject serialize() {
        JsonObject jo = new JsonObject();
        jo.addProperty("name", name);
        jo.addProperty("ip", ip);
        jo.addProperty("order", order);
        return jo;
    }
}
