/* Stand-in for the game class of this intermediary name: only the members that the mod uses. */
package net.minecraft;

import com.mojang.authlib.GameProfile;

/* Stand-in for the game client: the host sets its state; screens are printed when set. */
public class class_310 {
    private static final class_310 INSTANCE = new class_310();
    public class_638 field_1687;
    public class_746 field_1724;
    public final class_329 field_1705 = new class_329();
    public class_437 field_1755;
    public class_1132 server;
    public class_642 currentServer;
    public GameProfile profile = new GameProfile(java.util.UUID.randomUUID(), "Player");
    public boolean paused;

    public static class_310 method_1551() {
        return INSTANCE;
    }

    public boolean method_1496() {
        return server != null;
    }

    public class_1132 method_1576() {
        return server;
    }

    public class_642 method_1558() {
        return currentServer;
    }

    public GameProfile method_53462() {
        return profile;
    }

    public boolean method_47392() {
        return paused;
    }

    public void method_1507(class_437 screen) {
        field_1755 = screen;
        if (screen != null) {
            screen.method_25423(this, 320, 240);
        }
    }
}
