/* Stand-in for Mojang authlib's session service. */
package com.mojang.authlib.minecraft;

import com.mojang.authlib.exceptions.AuthenticationException;
import java.util.UUID;

/**
 * Only joinServer; authlib declares more.
 */
public interface MinecraftSessionService {
    void joinServer(UUID profileId, String authenticationToken, String serverId) throws AuthenticationException;
}
