/* Stand-in for the game class of this name: only the members that the mod uses. */
package net.minecraft.server.packs.resources;

import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;
import net.minecraft.server.packs.PackResources;
import net.minecraft.server.packs.PackType;
import net.minecraft.util.Unit;

/* Stand-in resource manager: a reload lists every resource of every pack, then is done. */
public class ReloadableResourceManager {
    private final PackType type;

    public ReloadableResourceManager(PackType type) {
        this.type = type;
    }

    public ReloadInstance createReload(Executor backgroundExecutor, Executor gameExecutor, CompletableFuture<Unit> waitingFor, List<PackResources> resourcePacks) {
        CompletableFuture<Unit> done = waitingFor.thenApplyAsync(unit -> {
            for (PackResources pack : resourcePacks) {
                for (String namespace : pack.getNamespaces(type)) {
                    pack.listResources(type, namespace, "", (location, supplier) -> System.out.println("game: loaded " + location));
                }
            }
            return unit;
        }, backgroundExecutor);
        return () -> done;
    }
}
