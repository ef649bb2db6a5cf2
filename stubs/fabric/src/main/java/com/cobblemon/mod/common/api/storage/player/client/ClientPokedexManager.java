/* Stand-in for Cobblemon's client pokedex. */
package com.cobblemon.mod.common.api.storage.player.client;

public class ClientPokedexManager {
}
