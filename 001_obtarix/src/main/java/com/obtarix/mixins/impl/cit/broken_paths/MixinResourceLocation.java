/*
 * While the broken-paths flag is set, makes ResourceLocation path validation accept paths it would
 * reject, logging each one as a warning.
 */
package com.obtarix.mixins.impl.cit.broken_paths;

import com.obtarix.cit.CITResewn;
import com.obtarix.cit.config.BrokenPaths;

import net.minecraft.resources.ResourceLocation;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(ResourceLocation.class)
public class MixinResourceLocation {
    @Inject(method = "isValidPath", at = @At("RETURN"), cancellable = true)
    private static void brokenPath$processBrokenPaths(final String path, final CallbackInfoReturnable<Boolean> cir) {
        // Runs after the normal check, so valid paths pass unchanged. A rejected path, such as one
        // with an uppercase letter, only becomes valid while the flag is true.
        if (BrokenPaths.processingBrokenPaths && !cir.getReturnValue()) {
            CITResewn.logWarnLoading("Warning: Encoutered broken path: \"" + path + "\"");
            cir.setReturnValue(true);
        }
    }
}
