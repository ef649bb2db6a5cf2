/*
 * Mixin config plugin: the bundled CIT runs, and its mixins apply, only when CIT Resewn is not
 * installed.
 */
package com.obtarix.cit.config;

import java.util.List;
import java.util.Set;
import com.obtarix.complexclient.core.network.data.mods.ModManager;
import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.mixin.extensibility.IMixinConfigPlugin;
import org.spongepowered.asm.mixin.extensibility.IMixinInfo;

/**
 * Mixin calls onLoad for this plugin before it asks shouldApplyMixin about any mixin of the
 * config, so the flag is settled before filtering starts.
 */
public class CITResewnMixinConfiguration implements IMixinConfigPlugin {
    /**
     * Stays true unless onLoad finds that a mod with id citresewn is loaded.
     */
    public static boolean shouldLoadCIT = true;

    @Override
    public void onLoad(String mixinPackage) {
        shouldLoadCIT = !ModManager.isModLoaded("citresewn");
    }

    @Override
    public String getRefMapperConfig() {
        return null;
    }

    @Override
    public boolean shouldApplyMixin(String targetClassName, String mixinClassName) {
        // A mixin whose class name lacks ".cit." always applies; one with it, such as a.cit.B,
        // applies only when citresewn is absent.
        return shouldLoadCIT || !mixinClassName.contains(".cit.");
    }

    @Override
    public void acceptTargets(Set<String> myTargets, Set<String> otherTargets) {
    }

    @Override
    public List<String> getMixins() {
        // Null adds no mixins beyond those that the config lists.
        return null;
    }

    @Override
    public void preApply(String targetClassName, ClassNode targetClass, String mixinClassName, IMixinInfo mixinInfo) {
    }

    @Override
    public void postApply(String targetClassName, ClassNode targetClass, String mixinClassName, IMixinInfo mixinInfo) {
    }
}
