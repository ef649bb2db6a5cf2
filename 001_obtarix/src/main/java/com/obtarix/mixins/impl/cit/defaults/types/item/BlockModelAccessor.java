/*
 * Mixin accessor that exposes BlockModel's texture map and lets callers reassign its parent
 * location. CIT item code can then read a model's texture bindings and repoint its parent.
 */
package com.obtarix.mixins.impl.cit.defaults.types.item;

import com.mojang.datafixers.util.Either;

import java.util.Map;

import net.minecraft.client.renderer.block.model.BlockModel;
import net.minecraft.client.resources.model.Material;
import net.minecraft.resources.ResourceLocation;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(BlockModel.class)
public interface BlockModelAccessor {
    @Accessor
    Map<String, Either<Material, String>> getTextureMap();

    @Accessor
    void setParentLocation(ResourceLocation parentLocation);
}
