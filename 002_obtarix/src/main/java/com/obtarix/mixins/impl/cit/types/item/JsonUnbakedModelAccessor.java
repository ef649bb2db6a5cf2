/*
 * Exposes the textureMap and parentId fields of class_793 through a Mixin accessor interface, so
 * other code can read the texture map and read or replace the parent identifier.
 */
package com.obtarix.mixins.impl.cit.types.item;

import com.mojang.datafixers.util.Either;

import java.util.Map;

import net.minecraft.class_2960;
import net.minecraft.class_4730;
import net.minecraft.class_793;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(class_793.class)
public interface JsonUnbakedModelAccessor {
    @Accessor("textureMap")
    Map<String, Either<class_4730, String>> getTextureMap();

    @Accessor("parentId")
    class_2960 getParentId();

    /**
     * Both parentId accessors target the same field, so a value set here is what getParentId
     * returns next.
     */
    @Accessor("parentId")
    void setParentId(class_2960 parentId);
}
