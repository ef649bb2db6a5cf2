/* Stand-in for the NeoForge/FML class of this name: only the members that the mod uses. */
package net.neoforged.fml;

import net.neoforged.neoforgespi.language.IModInfo;

public record ModContainer(IModInfo getModInfo) {
    public String getModId() {
        return getModInfo.getModId();
    }
}
