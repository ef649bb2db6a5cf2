/*
 * Wraps Pixelmon's per-mesh bone transform computation on client entities. Any exception or error
 * it throws yields an empty matrix array and does not propagate into rendering.
 */
package com.obtarix.mixins.impl.pixelmon;

import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.pixelmonmod.pixelmon.client.render.entity.renderers.entity.RenderContext;
import com.pixelmonmod.pixelmon.entities.pixelmon.AbstractClientEntity;

import org.joml.Matrix4f;
import org.spongepowered.asm.mixin.Mixin;

@Mixin(AbstractClientEntity.class)
public class MixinAbstractClientEntity {
    @WrapMethod(method = "boneTransforms")
    private Matrix4f[] onBoneTransforms(RenderContext context, final int meshId, final Operation<Matrix4f[]> original) {
        try {
            return original.call(context, meshId);
        } catch (Throwable ignored) {
            // Callers get a non-null, zero-length array for the failing mesh, meaning no bone
            // transforms are applied.
            return new Matrix4f[0];
        }
    }
}
