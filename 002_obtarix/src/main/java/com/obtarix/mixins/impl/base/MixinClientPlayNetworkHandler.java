/*
 * Hooks the client's NBT query response handling so PacketProcessor sees each such packet before
 * vanilla code does.
 */
package com.obtarix.mixins.impl.base;

import com.obtarix.complexclient.core.network.data.PacketProcessor;

import net.minecraft.class_2774;
import net.minecraft.class_634;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_634.class)
public class MixinClientPlayNetworkHandler {
    
    
    @Inject(method = "onNbtQueryResponse", at = @At("HEAD"), cancellable = true)
    public void onNbtQueryResponse(class_2774 packet,CallbackInfo ci) {
        // True means PacketProcessor consumed the packet, so the vanilla handler is cancelled;
        // false lets it run normally.
        if (PacketProcessor.ProcessPacket(packet)) {
            ci.cancel();
        }
    }

}
