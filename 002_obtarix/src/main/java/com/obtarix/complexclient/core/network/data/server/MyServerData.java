/*
 * One server entry with a name, address and sort order, read from and written to JSON and lazily
 * turned into a class_642 that is built once and then reused.
 */
package com.obtarix.complexclient.core.network.data.server;

import com.obtarix.mixins.accessors.IServerDataAccessor;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import net.minecraft.class_642;

public class MyServerData {
    @SerializedName("name")
    public String name;
    @SerializedName("ip")
    public String ip;
    @SerializedName("order")
    public int order;

    public MyServerData() {

    }

    /**
     * All three keys must be present with convertible values, or the call throws;
     * DownloadedConfig.parse catches that and skips the entry.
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

    private transient class_642 cachedData = null;

    /**
     * Returns null for a missing or empty name or ip, or an order of -1, the same rules
     * Config.cleanup applies. Once built, the cached object is returned even if the fields change
     * later.
     */
    public class_642 toServerData() {
        if (cachedData != null) return cachedData;
        if (name == null ||ip == null || order == -1 || ip.isEmpty() || name.isEmpty()) return null;
        cachedData = new class_642(name, ip, class_642.class_8678.field_45611);
        cachedData.method_2995(class_642.class_643.field_3768);
        ((IServerDataAccessor) cachedData).setInserted(true);
        return cachedData;
    }

    public JsonObject serialize() {
        JsonObject jo = new JsonObject();
        jo.addProperty("name", name);
        jo.addProperty("ip", ip);
        jo.addProperty("order", order);
        return jo;
    }
}
