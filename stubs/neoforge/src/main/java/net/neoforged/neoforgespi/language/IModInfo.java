/* Stand-in for the NeoForge/FML class of this name: only the members that the mod uses. */
package net.neoforged.neoforgespi.language;

public record IModInfo(String getModId, String getVersion) {
}
