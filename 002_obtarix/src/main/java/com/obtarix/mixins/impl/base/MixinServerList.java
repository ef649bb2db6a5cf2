/*
 * Merges the remote config's servers into the server list each time the list is loaded.
 */
package com.obtarix.mixins.impl.base;

import com.obtarix.complexclient.core.network.data.ServerUpdater;

import java.util.List;

import net.minecraft.class_641;
import net.minecraft.class_642;
import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_641.class)
public class MixinServerList {
    /**
     * This is the server list's own entry field, shadowed so the mixin can pass the live list on.
     */
    @Shadow @Final private List<class_642> field_3749;

    /**
     * RETURN runs after loadFile has read the list, so updateServers gets the entries just loaded
     * on every load.
     */
    @Inject(method = "loadFile", at = @At("RETURN"))
    private void onLoad(CallbackInfo ci) {
        ServerUpdater.updateServers(field_3749);
    }
}
