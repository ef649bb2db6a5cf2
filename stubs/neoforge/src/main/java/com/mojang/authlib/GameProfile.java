/* Stand-in for the Mojang library class of this name: only the members that the mod uses. */
package com.mojang.authlib;

import java.util.UUID;

public record GameProfile(UUID getId, String getName) {
}
