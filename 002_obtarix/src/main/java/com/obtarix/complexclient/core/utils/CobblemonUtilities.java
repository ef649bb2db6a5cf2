/*
 * Static helpers that read Cobblemon data on the client: the installed mod's version through the
 * Fabric loader and the number of registered species, while two counters return a fixed 0.
 */
package com.obtarix.complexclient.core.utils;

import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;
import com.cobblemon.mod.common.api.storage.player.client.ClientPokedexManager;

import java.util.Optional;

import net.fabricmc.loader.api.FabricLoader;

public class CobblemonUtilities {
    
    public static Optional<String> getCobblemonVersion() {
        // Empty when no mod with the id cobblemon is loaded.
        return Optional.ofNullable(FabricLoader.getInstance().getModContainer("cobblemon").map(c -> c.getMetadata().getVersion().getFriendlyString()).orElse(null));
    }
    
    public static int getCaught(ClientPokedexManager manager) {
        return 0;
    }
    
    public static int getSpeciesSize() {
        // Any Throwable while reading the species registry, a linkage error included, gives 0
        // instead of propagating.
        try {
            return PokemonSpecies.INSTANCE.getSpecies().size();
        } catch (Throwable ignored) {}
        return 0;
    }
    
    public static int getPokemonCaught() {
        return 0;
    }
    
}
