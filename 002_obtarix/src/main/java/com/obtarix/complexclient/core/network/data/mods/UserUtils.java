/*
 * Returns the id from the current class_310 instance's method_53462, or null if that call chain
 * throws.
 */
package com.obtarix.complexclient.core.network.data.mods;

import java.util.UUID;

import net.minecraft.class_310;

public class UserUtils {

    public static UUID getUUID() {

        try {
            return class_310.method_1551().method_53462().getId();
        } catch (Throwable t) {
            return null;
        }
    }

}
