/* Stand-in for the game class of this name: only the members that the mod uses. */
package net.minecraft.server.packs.resources;

import java.util.concurrent.CompletableFuture;

public interface ReloadInstance {
    CompletableFuture<?> done();
}
