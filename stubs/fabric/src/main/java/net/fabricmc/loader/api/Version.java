/* Stand-in for a mod version. */
package net.fabricmc.loader.api;

public record Version(String getFriendlyString) {
}
