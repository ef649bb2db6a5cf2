/* Stand-in for Cobblemon's species registry. */
package com.cobblemon.mod.common.api.pokemon;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class PokemonSpecies {
    public static final PokemonSpecies INSTANCE = new PokemonSpecies();
    private final List<String> species = new ArrayList<>();

    public Collection<String> getSpecies() {
        // Always empty, unlike Cobblemon's loaded species.
        return species;
    }
}
