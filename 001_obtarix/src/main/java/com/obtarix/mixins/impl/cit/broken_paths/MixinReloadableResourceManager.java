/*
 * When a resource reload is created, sets the shared BrokenPaths.processingBrokenPaths flag for
 * the manager that loads client resources. It schedules the flag to be cleared once that reload
 * finishes. This limits MixinResourceLocation's path leniency to client resource loading.
 */
package com.obtarix.mixins.impl.cit.broken_paths;

import com.obtarix.cit.CITResewn;
import com.obtarix.cit.config.BrokenPaths;

import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;

import net.minecraft.server.packs.PackResources;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.resources.ReloadInstance;
import net.minecraft.server.packs.resources.ReloadableResourceManager;
import net.minecraft.util.Unit;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(ReloadableResourceManager.class)
public class MixinReloadableResourceManager {
    /**
     * Shadowed pack type of this manager, used to tell client resources apart from server data.
     */
    @Shadow @Final private PackType type;

    @Inject(method = "createReload", at = @At("RETURN"))
    private void brokenpaths$onReload(final Executor backgroundExecutor, final Executor gameExecutor, final CompletableFuture<Unit> waitingFor, final List<PackResources> resourcePacks, final CallbackInfoReturnable<ReloadInstance> cir) {
        // Assigns the flag first and then branches on the assigned value, so a server-data reload
        // writes false and a client reload writes true and logs.
        if (BrokenPaths.processingBrokenPaths = type == PackType.CLIENT_RESOURCES) {
            CITResewn.logErrorLoading("Caution! Broken Paths is enabled!");
            // done() completes when the whole asynchronous reload finishes. Clearing the flag
            // there, and not when createReload returns, keeps leniency active while resources are
            // still loading.
            cir.getReturnValue().done().thenRun(() -> BrokenPaths.processingBrokenPaths = false);
        }
    }
}
