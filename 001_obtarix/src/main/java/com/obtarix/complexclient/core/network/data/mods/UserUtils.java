/*
 * Returns the logged-in player's UUID from the game profile, or null if that lookup throws
 * anything.
 */
package com.obtarix.complexclient.core.network.data.mods;

import java.util.UUID;
import net.minecraft.client.Minecraft;

public class UserUtils {

    public static UUID getUUID() {
        try {
            return Minecraft.getInstance().getGameProfile().getId();
        } catch (Throwable t) {
            return null;
        }
    }
}
