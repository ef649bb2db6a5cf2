/*
 * Holds one parsed entry: the identifier and pack it came from, a type payload, a weight, a
 * fallback location and an ordered array of conditions that are checked against a context.
 */
package com.obtarix.cit.cit;

import net.minecraft.resources.ResourceLocation;

public class CIT<T extends CITType> {
    public final ResourceLocation propertiesIdentifier;
    public final String packName;

    public final T type;

    public final CITCondition[] conditions;

    public final int weight;

    public final ResourceLocation fallback;

    public CIT(ResourceLocation propertiesIdentifier, String packName, T type, CITCondition[] conditions, int weight, ResourceLocation fallback) {
        this.propertiesIdentifier = propertiesIdentifier;
        this.packName = packName;
        this.type = type;
        this.conditions = conditions;
        this.weight = weight;
        this.fallback = fallback;
    }

    /**
     * Conditions are checked in array order, and the first false one stops the scan. An empty
     * array passes, and any exception from a condition counts as a failed match rather than
     * propagating.
     */
    public boolean test(CITContext context) {
        try {
            for (CITCondition condition : this.conditions) {
                if (!condition.test(context)) {
                    return false;
                }
            }
            return true;
        } catch (Exception ignored) {
            return false;
        }
    }
}
