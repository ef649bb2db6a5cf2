/*
 * Adds inserted and isNew flags to each server entry and carries them through NBT loading, NBT
 * saving and copyFrom, next to accessor getters for the address and LAN state.
 */
package com.obtarix.mixins.impl.base;

import com.obtarix.mixins.accessors.IServerDataAccessor;

import net.minecraft.class_2487;
import net.minecraft.class_642;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_642.class)
public class MixinServerInfo implements IServerDataAccessor {
    @Shadow public String field_3761;
    @Unique private boolean inserted = false;
    @Unique private boolean isNew = false;
    @Shadow private class_642.class_8678 field_45608;
    /**
     * Runs after fromNbt has built the entry; being static it has no this, so it writes both flags
     * onto the returned object through the accessor.
     */
    @Inject(method = "fromNbt", at = @At("RETURN"))
    private static void onRead(class_2487 root, CallbackInfoReturnable<class_642> cir) {
        class_642 data = cir.getReturnValue();
        if (data instanceof IServerDataAccessor accessor) {
            accessor.setInserted(root.method_10577("inserted"));
            accessor.setNew(root.method_10577("isNew"));
        }
    }
    
    
    @Override
    public String getIP() {
        return field_3761;
    }
    
    @Override
    public boolean isOnLan() {
        // True only when the shadowed field equals that single constant.
        return this.field_45608 == class_642.class_8678.field_45609;
    }
    
    @Override
    public boolean isInserted() {
        return this.inserted;
    }
    
    @Override
    public boolean isNew() {
        return this.isNew;
    }
    
    @Override
    public void setNew(boolean isNew) {
        this.isNew = isNew;
    }
    
    @Override
    public void setInserted(boolean inserted) {
        this.inserted = inserted;
    }
    
    
    @Inject(method = "toNbt", at = @At("RETURN"))
    public void onSave(CallbackInfoReturnable<class_2487> cir) {
        // inserted is written only when true while isNew is written every time, so an entry that
        // was never inserted carries no inserted key.
        if (this.inserted) {
            cir.getReturnValue().method_10556("inserted", true);
        }
        cir.getReturnValue().method_10556("isNew", this.isNew);
    }
    
    @Inject(method = "copyFrom", at = @At("RETURN"))
    public void onCopy(class_642 serverInfo, CallbackInfo ci) {
        // Flags are copied only from an entry that implements the accessor; otherwise this entry
        // keeps its current values.
        if (serverInfo instanceof IServerDataAccessor other) {
            this.inserted = other.isInserted();
            this.isNew = other.isNew();
        }
    }
    
}
