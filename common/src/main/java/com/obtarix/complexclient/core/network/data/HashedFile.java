/*
 * One entry of the mod list sent to the server: id, hash and file name, with type, resource pack
 * status, description, version and the nested files it carries.
 */
package com.obtarix.complexclient.core.network.data;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The three constructor values are fixed, and the rest are set afterwards through setters that
 * return this for chaining; JO turns the whole tree into JSON.
 */
public class HashedFile {
    public final String id;
    public final int hash;
    public final String file;
    public String type;
    public boolean resourcePack;
    public String description;
    public String version;
    public final List<HashedFile> nested = new ArrayList<>();

    public HashedFile(String id, int hash, String file) {
        this.id = id;
        this.hash = hash;
        this.file = file;
    }

    public HashedFile setType(String type) {
        this.type = type;
        return this;
    }

    public HashedFile setResourceStatus(boolean resourcePack) {
        this.resourcePack = resourcePack;
        return this;
    }

    public HashedFile setDescription(String description) {
        this.description = description;
        return this;
    }

    public HashedFile setVersion(String version) {
        this.version = version;
        return this;
    }

    /**
     * Children keep the order they were added in, and JO writes them in that order.
     */
    public void addNested(HashedFile file) {
        nested.add(file);
    }

    public JsonObject JO() {
        JsonObject jo = new JsonObject();
        jo.addProperty("id", id);
        jo.addProperty("hash", hash);
        jo.addProperty("file", file);
        // Gson's addProperty stores JsonNull for a null string, so an unset type, description or
        // version still appears as a key with a null value.
        jo.addProperty("type", type);
        jo.addProperty("resourcePack", resourcePack);
        jo.addProperty("description", description);
        jo.addProperty("version", version);
        JsonArray ja = new JsonArray();
        // Each child goes through JO in turn, so nested entries carry their own nested arrays;
        // with no children, the key still holds an empty array.
        for (HashedFile f : nested) ja.add(f.JO());
        jo.add("nested", ja);
        return jo;
    }
}
