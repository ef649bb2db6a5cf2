/*
 * Mixes into class_634 as an abstract subclass of class_8673 and shadows its final map from UUID
 * to class_640, named field_3693.
 */
package com.obtarix.mixins.impl.cobblemon;

import java.util.Map;
import java.util.UUID;

import net.minecraft.class_2535;
import net.minecraft.class_310;
import net.minecraft.class_634;
import net.minecraft.class_640;
import net.minecraft.class_8673;
import net.minecraft.class_8675;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;

@Mixin(class_634.class)
public abstract class MixinClientPlayNetworkHandler extends class_8673 {

    @Shadow @Final private Map<UUID, class_640> field_3693;

    /**
     * The constructor only forwards its three arguments to the superclass; it exists so the mixin
     * class compiles against the superclass constructor.
     */
    protected MixinClientPlayNetworkHandler(class_310 client, class_2535 connection, class_8675 connectionState) {
        super(client, connection, connectionState);
    }
}
