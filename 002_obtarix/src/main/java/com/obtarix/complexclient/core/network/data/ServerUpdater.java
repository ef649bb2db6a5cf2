/*
 * Merges servers from the remote config into the client's server list. Entries flagged as
 * inserted, entries without an address and entries matching a remote IP are dropped. Remote
 * servers are then placed ahead of the remaining user entries. The list is rebuilt in place, so
 * the caller's reference sees the result.
 */
package com.obtarix.complexclient.core.network.data;

import com.obtarix.complexclient.core.ComplexCore;
import com.obtarix.complexclient.core.network.data.mods.ServerConfigUtils;
import com.obtarix.complexclient.core.network.data.server.Config;
import com.obtarix.complexclient.core.network.data.server.MyServerData;
import com.obtarix.mixins.accessors.IServerDataAccessor;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.minecraft.class_642;

public class ServerUpdater {

    public static void updateServers(List<class_642> list) {
        try {
            Config conf = ServerConfigUtils.getInstance(true);
            // With no downloaded config or server list, the user's list is left untouched.
            if (conf == null || conf.downloadedConfig == null || conf.downloadedConfig.servers == null) return;
            ComplexCore.log("Updating servers... found " + conf.downloadedConfig.servers.size() + " servers in remote config");

            list.removeIf(x -> {
                // Entries flagged as inserted through the accessor are removed, as are entries
                // with a null address.
                if (x instanceof IServerDataAccessor inv && inv.isInserted()) {
                    return true;
                }
                if (x.field_3761 == null) return true;
                for (MyServerData y : conf.downloadedConfig.servers) {
                    if (y == null) continue;
                    if (y.ip == null) continue;
                    //ipmatch
                    if (y.ip.trim().equalsIgnoreCase(x.field_3761.trim())) return true;
                }
                return false;
            });

            ArrayList<class_642> toAdd = new ArrayList<>();

            // Only an ArrayList is sorted by each server's order value, ascending. Other list
            // types keep their own iteration order.
            if (conf.downloadedConfig.servers instanceof ArrayList<MyServerData>) {
                conf.downloadedConfig.servers.stream().sorted(Comparator.comparingInt(x -> x.order)).forEach(x -> {
                    class_642 data = x.toServerData();
                    // Servers whose conversion yields null are skipped.
                    if (data != null) {
                        toAdd.add(data);
                    }
                });
            } else {
                for (MyServerData data : conf.downloadedConfig.servers) {
                    class_642 d = data.toServerData();
                    if (d != null) {
                        toAdd.add(d);
                    }

                }
            }

            // The remaining user entries follow the remote ones.
            toAdd.addAll(list);

            list.clear();
            list.addAll(toAdd);
        } catch (Throwable t) {
            ComplexCore.log("Failed  to add servers\n" + t);
        }

    }

}
