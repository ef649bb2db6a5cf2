/* Stand-in for the game class of this name: only the members that the mod uses. */
package net.minecraft.client;

import com.mojang.authlib.GameProfile;
import java.util.UUID;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;

/* Stand-in client: the host sets the world, player, connection and screen. */
public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();
    public ClientLevel level;
    public LocalPlayer player;
    public Screen screen;
    public ClientPacketListener connection;
    public boolean singleplayer;
    private final GameProfile profile = new GameProfile(UUID.randomUUID(), "Player");

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    public boolean isSingleplayer() {
        return singleplayer;
    }

    public boolean isLocalServer() {
        return singleplayer;
    }

    public ClientPacketListener getConnection() {
        return connection;
    }

    public GameProfile getGameProfile() {
        return profile;
    }

    public void setScreen(Screen screen) {
        this.screen = screen;
        if (screen != null) screen.init(this, 320, 240);
    }
}
