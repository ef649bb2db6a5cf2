/* Stand-in for the game class of this intermediary name: only the members that the mod uses. */
package net.minecraft;

import com.mojang.authlib.exceptions.AuthenticationException;
import com.mojang.authlib.minecraft.MinecraftSessionService;
import java.util.UUID;

/* Stand-in for the login network handler: joins the session and gives the disconnect text on failure. */
public class class_635 {
    private final MinecraftSessionService sessionService;

    public class_635(MinecraftSessionService sessionService) {
        this.sessionService = sessionService;
    }

    public class_2561 method_2892(String serverId) {
        try {
            sessionService.joinServer(UUID.randomUUID(), "token", serverId);
            return null;
        } catch (AuthenticationException e) {
            return class_2561.method_43469("disconnect.loginFailedInfo", new Object[]{e.getMessage()});
        }
    }
}
