package com.obtarix.complexclient.core.utils;

import java.util.Optional;
import net.neoforged.fml.ModList;

public class PixelmonUtilities {
    public static Optional<String> getPixelmonVersion() {
        // Empty when no mod with the id pixelmon is loaded.
        return ModList.get().getModContainerById("pixelmon").map(c -> c.getModInfo().getVersion());
    }
}
