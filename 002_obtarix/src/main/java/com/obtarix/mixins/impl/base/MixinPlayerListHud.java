/*
 * Implements the tab overlay accessor on the player list HUD by returning its two shadowed text
 * fields.
 */
package com.obtarix.mixins.impl.base;

import com.obtarix.mixins.accessors.PlayerTabOverlayGuiAccessor;

import net.minecraft.class_2561;
import net.minecraft.class_355;

import org.jetbrains.annotations.Nullable;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;

@Mixin(class_355.class)
public class MixinPlayerListHud implements PlayerTabOverlayGuiAccessor {
    /**
     * Both fields are nullable, and the getters return a null unchanged, so callers must check.
     */
    @Shadow
    @Nullable
    private class_2561 field_2153;
    @Shadow
    @Nullable
    private class_2561 field_2154;

    @Override
    public class_2561 header() {
        return field_2153;
    }

    @Override
    public class_2561 footer() {
        return field_2154;
    }
}
