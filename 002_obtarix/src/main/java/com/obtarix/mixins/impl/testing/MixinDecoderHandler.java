/*
 * Injects into the decode method of class_2543 just before it calls getId on the network phase. It
 * captures the decoded packet and its class_9145 type as locals and logs the packet's class name,
 * its id and the type's id. For class_2658 packets it also logs the id nested in the payload. Any
 * exception while building the message is swallowed, so the injection does not alter decoding.
 */
package com.obtarix.mixins.impl.testing;

import com.obtarix.complexclient.core.ComplexCore;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;

import java.util.List;

import net.minecraft.class_2543;
import net.minecraft.class_2596;
import net.minecraft.class_2658;
import net.minecraft.class_2960;
import net.minecraft.class_9145;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.LocalCapture;

@Mixin(class_2543.class)
public class MixinDecoderHandler {

    /**
     * CAPTURE_FAILHARD makes Mixin fail at load time unless the locals at this point are an int, a
     * class_2596 and a class_9145 in this order, so the parameter list must mirror them exactly.
     */
    @Inject(method = "decode", at = @At(value = "INVOKE", target = "Lnet/minecraft/network/NetworkPhase;getId()Ljava/lang/String;", shift = At.Shift.BEFORE), locals = LocalCapture.CAPTURE_FAILHARD)
    private void onPreDecodeError(ChannelHandlerContext context, ByteBuf buf, List<Object> objects, CallbackInfo ci, int i, class_2596 packet, class_9145 packetType) {
        try {
            if (packet instanceof class_2658 payloadPacket) {
                class_2960 packetId = payloadPacket.method_55846().comp_2231();
                // This second id is read from the payload through comp_1646 and method_56479.
                class_2960 id = payloadPacket.comp_1646().method_56479().comp_2242();
                ComplexCore.log("Got Invalid Packet as " + packet.getClass().getSimpleName() + " with id " + packetId.toString() + " and payload id " + id.toString() + " with packet type " + packetType.comp_2231().toString());
            } else {
                ComplexCore.log("Got Invalid Packet as " + packet.getClass().getSimpleName() + " with id " + packet.method_55846().comp_2231() + " and packet type " + packetType.comp_2231().toString());
            }
        } catch (Throwable ignored) {
        }
    }
}
