/*
 * Read access to the player list overlay's header and footer text.
 */
package com.obtarix.mixins.accessors;

import net.minecraft.class_2561;

public interface PlayerTabOverlayGuiAccessor {
    class_2561 header();
    class_2561 footer();
}
