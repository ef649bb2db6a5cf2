/*
 * Wraps the add method of the nested anonymous class inside PacketBundleHandler. When adding a
 * packet throws, it logs how many packets are already in field_41884 and each one's class name
 * with its position, then rethrows the same throwable. On success the original result passes
 * through unchanged.
 */
package com.obtarix.mixins.impl.testing;

import com.obtarix.complexclient.core.ComplexCore;
import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;

import java.util.List;

import net.minecraft.class_2596;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;

@Mixin(targets = "net.minecraft.network.handler.PacketBundleHandler$1$1")
public class MixinBundledPacketHandler {

    @Shadow @Final private List<class_2596<?>> field_41884;

    @WrapMethod(method = "add(Lnet/minecraft/network/packet/Packet;)Lnet/minecraft/network/packet/Packet;")
    private class_2596<?> ferris$wrapAdd(class_2596<?> packet, Operation<class_2596<?>> original) {

        try {
            // The original add runs here and its result is returned untouched.
            return original.call(packet);
        } catch (Throwable t) {
            // Dump the bundle contents before propagating the failure
            ComplexCore.log("Got too many packets in a bundle: " + field_41884.size());
            // The counter is pre-incremented, so entries are numbered from 1: three collected
            // packets log as 1:, 2: and 3:.
            var i = 0;
            for (class_2596<?> value : field_41884) {
                ComplexCore.log(++i + ": " + value.getClass().getName());
            }
            // Rethrowing keeps the failure visible to callers; the logging only adds context.
            throw t;
        }
    }
}
