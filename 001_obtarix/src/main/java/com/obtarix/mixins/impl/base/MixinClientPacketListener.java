/*
 * Hooks the client's tag query handling so PacketProcessor sees each such packet before the game
 * does.
 */
package com.obtarix.mixins.impl.base;

import com.obtarix.complexclient.core.network.data.PacketProcessor;

import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.protocol.game.ClientboundTagQueryPacket;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(ClientPacketListener.class)
public class MixinClientPacketListener {

    @Inject(method = "handleTagQueryPacket", at = @At("HEAD"), cancellable = true)
    public void onTagQueryPacket(ClientboundTagQueryPacket packet, CallbackInfo ci) {
        // True means PacketProcessor consumed the packet, so the game's handler is cancelled.
        if (PacketProcessor.ProcessPacket(packet)) {
            ci.cancel();
        }
    }
}
