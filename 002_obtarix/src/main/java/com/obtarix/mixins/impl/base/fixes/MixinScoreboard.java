/*
 * Changes removal of a score holder from a team: the original method runs only for the team
 * method_1164 reports for that holder, and any other team just loses the name.
 */
package com.obtarix.mixins.impl.base.fixes;

import net.minecraft.class_268;
import net.minecraft.class_269;

import org.jetbrains.annotations.Nullable;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_269.class)
public abstract class MixinScoreboard {

    @Shadow
    @Nullable
    public abstract class_268 method_1164(String scoreHolderName);

    @Inject(method = "removeScoreHolderFromTeam", at = @At("HEAD"), cancellable = true)
    private void onRemove(String scoreHolderName, class_268 team, CallbackInfo ci) {
        // On a mismatch the name is taken out of team.method_1204() directly and the original
        // method is cancelled, so it never runs for that team.
        if (method_1164(scoreHolderName) == team) {
            return; //Continue and method should change the team, as its the same as being set
        } else {
            team.method_1204().remove(scoreHolderName);
            ci.cancel();
        }
    }
}
