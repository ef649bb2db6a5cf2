/*
 * Drives the rich presence status shown for this client. The constructor calls init. On systems
 * other than Windows and macOS, init uses the DiscordRPC native binding and polls its callbacks
 * through the thread pool; on Windows and macOS it connects a ComplexRPCClient with
 * ComplexRPCHandler's listener. Both paths register a shutdown hook and set the loading status.
 * setState builds each status, replacing %v with the version from CobblemonUtilities or "Unknown".
 * onJoin hands updateGameStateRichPresence to the pool, and that method picks a LAN, singleplayer
 * or server status from what the client reports.
 */
package com.obtarix.complexclient.core.rpc;

import com.obtarix.complexclient.core.ComplexCore;
import com.obtarix.complexclient.core.network.data.DiscordUtils;
import com.obtarix.complexclient.core.rpc.arikia.DiscordEventHandlers;
import com.obtarix.complexclient.core.rpc.arikia.DiscordRPC;
import com.obtarix.complexclient.core.rpc.arikia.DiscordRichPresence;
import com.obtarix.complexclient.core.rpc.arikia.OSUtil;
import com.obtarix.complexclient.core.utils.CobblemonUtilities;
import com.obtarix.complexclient.core.utils.ThreadPool;
import com.obtarix.mixins.accessors.PlayerTabOverlayGuiAccessor;

import java.util.Optional;
import java.util.concurrent.TimeUnit;

import net.minecraft.class_1132;
import net.minecraft.class_156;
import net.minecraft.class_310;
import net.minecraft.class_640;
import net.minecraft.class_642;

public class ComplexRichPresence {

    /**
     * setState replaces %v in these constants, so "Main Menu (%v)" becomes "Main Menu (1.2)" when
     * the reported version is 1.2.
     */
    public static final String LOADING_GAME = "Loading Game (%v)";
    public static final String MAIN_MENU = "Main Menu (%v)";
    public static final String SINGLEPLAYER = "Singleplayer (%v)";
    public static final String NOSERVER_DETAIL = "Catching them all!";
    public static final String SERVER_DETAIL = "Playing on %s";
    public static final String LOCAL_MULTIPLAYER = "Local Multiplayer (%v)";
    public static final String MULTIPLAYER = "Multiplayer (%v)";
    public static final String ICON_NAME = "discord.gg/example";
    /**
     * Shared by the native callback polling started in init and the game-state updates started by
     * onJoin.
     */
    private final ThreadPool THREAD_POOL = ThreadPool.createNewThreadPool("Complex Rich Presence %d", 2);

    private final String application;
    /**
     * Start time in seconds for the elapsed timer; -1 means not started. init's first setState
     * call sets -1 through resetTime.
     */
    private long time;

    private boolean available = false;
    private boolean initing = false;
    private boolean active = false;
    private boolean acknowledgedServer = false;
    private boolean usingComplex = false;

    public ComplexRichPresence(String application) {
        this.application = application;
        init();
    }

    public boolean isAcknowledgedServer() {
        return acknowledgedServer;
    }

    public void setAcknowledgedServer(boolean acknowledgedServer) {
        this.acknowledgedServer = acknowledgedServer;
    }

    /**
     * Both branches set initing before connecting. On the native path the ready handler clears it;
     * on the other path ComplexRPCHandler's onReady clears it, or the catch does when connect
     * throws.
     */
    public void init() {
        if (!OSUtil.isWindows() && !OSUtil.isMac()) {
            initing = true;
            DiscordEventHandlers handlers = new DiscordEventHandlers.Builder()
                    .setReadyEventHandler((user) -> {
                        available = true;
                        active = true;
                        initing = false;
                        ComplexCore.log("Discord Rich Presence ready. User " + user.userId + ".");
                        DiscordUtils.DISCORD_ID = user.userId;
                        DiscordUtils.DISCORD_NAME = user.username;
                    }).build();
            DiscordRPC.discordInitialize(application, handlers, true);
            THREAD_POOL.scheduleAtFixedRate(this::poll, 0L, 10L);
            // Registered so DiscordRPC.discordShutdown runs when the JVM exits.
            Runtime.getRuntime().addShutdownHook(new Thread(this::destruct));
            setState(LOADING_GAME);
        } else {
            initing = true;
            ComplexRPCHandler.appid = application;
            ComplexRPCHandler.startTime = System.currentTimeMillis() / 1000;
            ComplexRPCHandler.client = new ComplexRPCClient(ComplexRPCHandler.listener, ComplexRPCHandler.appid);
            try {
                ComplexRPCHandler.client.connect();
            } catch (Throwable ignored) {
                initing = false;
            }
            setState(LOADING_GAME);
            Runtime.getRuntime().addShutdownHook(new Thread(this::destruct));
            usingComplex = true;
        }
    }

    public void setState(String state) {
        setState(state, false);
    }

    public void setState(String state, boolean time) {
        // An empty details string is passed because the full overload calls replace on it and
        // would throw on null.
        setState(state, "", time, -1, -1);
    }

    public void setState(String state, String details, boolean time) {
        setState(state, details, time, -1, -1);
    }

    /**
     * With time true, the start timestamp is kept across calls, so the elapsed timer keeps running
     * between periodic updates. With time false it is reset and no timestamp is sent. The -1
     * players default from the shorter overloads leaves the party out.
     */
    public void setState(String state, String details, boolean time, int players, int maxPlayers) {
        Optional<String> version = CobblemonUtilities.getCobblemonVersion();
        DiscordRichPresence.Builder drp = new DiscordRichPresence.Builder(state.replace("%v", version.orElse("Unknown")))
                .setBigImage("main", ICON_NAME)
                .setDetails(details.replace("%v", version.orElse("Unknown")));
        if (time) {
            // Example: the first call with time true at 1000 seconds stores 1000, and later calls
            // reuse 1000 until resetTime sets -1 again.
            if (this.time == -1) this.time = (System.currentTimeMillis() / 1000);
            drp.setStartTimestamps(this.time);
        } else {
            resetTime();
        }
        if (players > -1) {
            drp.setParty(class_156.field_25140.toString(), players, maxPlayers);
        }
        DiscordRPC.discordUpdatePresence(drp.build());
    }

    public void onJoin() {
        // Resetting first makes the timer start at the first update after joining.
        resetTime();
        THREAD_POOL.repeatUntilComplete(this::updateGameStateRichPresence, 15L, TimeUnit.SECONDS);
    }

    public void resetTime() {
        time = -1;
    }

    public boolean isAlphaNumeric(String s) {
        // The * quantifier lets an empty string match; isValidName rejects empty input before
        // calling this.
        return (s != null && s.matches("^[a-zA-Z0-9_]*$"));
    }

    public boolean isValidName(String s) {
        // Accepts 1 to 16 letters, digits or underscores, as player names have, so "Steve_1"
        // passes and a 17-character name fails on length.
        if (s == null || s.isEmpty() || s.length() > 16) return false;
        return isAlphaNumeric(s);
    }


    /**
     * Returns true only when neither an integrated server nor a current server entry exists, and
     * false after setting any status.
     */
    private boolean updateGameStateRichPresence() {
        class_1132 singleplayerServer = class_310.method_1551().method_1576();
        class_642 multiplayerServer = class_310.method_1551().method_1558();
        if (singleplayerServer == null && multiplayerServer == null) return true;
        else if ((singleplayerServer != null && singleplayerServer.method_3860())//LAN game open
                || (multiplayerServer != null && multiplayerServer.method_2994())) {//LAN server entry
            // Each non-network branch clears the network fields on the shared builder so older
            // shard text is not kept.
            ComplexRPCHandler.builder.setComplex(false).removePopulation().removeShardButton();
            ComplexCore.getRichPresence().setState(
                    NOSERVER_DETAIL,
                    LOCAL_MULTIPLAYER,
                    true, CobblemonUtilities.getPokemonCaught(), CobblemonUtilities.getSpeciesSize());
        } else if (singleplayerServer != null && multiplayerServer == null) {
            ComplexRPCHandler.builder.setComplex(false).removePopulation().removeShardButton();
            ComplexCore.getRichPresence().setState(
                    NOSERVER_DETAIL,
                    SINGLEPLAYER,
                    true, CobblemonUtilities.getPokemonCaught(), CobblemonUtilities.getSpeciesSize());
        } else {

            // Unless tab-list parsing replaces them, the party is the count of valid player names
            // out of 100.
            int players = 0;
            int max = 100;
            try {
                // Counts only entries whose profile name passes isValidName after trimming; any
                // exception keeps the count reached so far.
                for (class_640 playerInfo : class_310.method_1551().field_1724.field_3944.method_2880()) {
                    if (playerInfo == null || playerInfo.method_2966() == null || !isValidName(playerInfo.method_2966().getName().trim()))
                        continue;
                    players++;
                }
            } catch (Throwable e) {
            }

            try {
                String ip = multiplayerServer.field_3761;
                // For addresses matching these hosts or ending in that port suffix, the limit
                // rises to 10000 and the tab-list header and footer are parsed for shard and
                // population text.
                if (ip != null && (ip.contains("network-one.example") || ip.contains("network-two.example") || ip.trim().endsWith(".186:25577"))) {
                    max = 10000;
                    String descText = "";
                    String shard = "";
                    String shardText = null;
                    String shardPopulationText = null;
                    try {
                        PlayerTabOverlayGuiAccessor accessor = (PlayerTabOverlayGuiAccessor) class_310.method_1551().field_1705.method_1750();
                        String header = accessor.header().getString();
                        String footer = accessor.footer().getString();
                        if (header != null && footer != null && header.contains("You are currently connected to: ")) {
                            try {
                                // Example: the footer "a\nOnline Here: 42 x\nY - Wild" gives
                                // players 42 and descText "Exploring the Wild". A footer with
                                // fewer lines throws here and is ignored, keeping the earlier
                                // count.
                                String[] split = footer.split("\n", 3);
                                String onlineHere = split[1];
                                if (onlineHere.startsWith("Online Here: ")) {
                                    onlineHere = onlineHere.replace("Online Here: ", "").split(" ", 2)[0];
                                    players = Integer.parseInt(onlineHere);
                                    String world = split[2].split("-")[1].trim();
                                    if (!world.isEmpty()) {
                                        descText = "Exploring the " + world;
                                    }
                                }
                            } catch (Throwable e) {

                            }
                            // A header "You are currently connected to: Alpha extra" gives shard
                            // "Alpha", which feeds shardText and a population line such as "Alpha
                            // has 42 Online!".
                            shard = header.split("You are currently connected to: ", 2)[1].split(" ", 2)[0].trim();
                            shardText = "Playing on Cobblemon-" + shard;
                            shardPopulationText = shard + " has " + players + " Online!";
                        } else if (header.contains("Currently Connected to ")) {
                            try {
                                // Takes the last footer line; "37 Online" gives players 37.
                                String onlineText = footer.substring(footer.lastIndexOf('\n') + 1);
                                if (onlineText.contains(" Online"))
                                    players = Integer.parseInt(onlineText.split(" Online")[0]);
                            } catch (Throwable e) {

                            }
                            shard = header.split("Currently Connected to ")[1].trim();

                            shardText = "Chilling in the Hubs";
                            shardPopulationText = "Chilling with " + (players) + " Other Players";
                        }
                    } catch (Throwable e) {

                    }
                    // If the header matches neither format, shardText and shardPopulationText are
                    // still null when set here.
                    ComplexRPCHandler.builder.setComplex(true);
                    ComplexRPCHandler.builder.setShardText(shardText);
                    ComplexRPCHandler.builder.setPopulation(shardPopulationText);
                    ComplexCore.getRichPresence().setState(
                            descText,
                            "Playing on Complex-Cobblemon!",
                            true, players, max);
                } else {
                    ComplexRPCHandler.builder.setComplex(false).removePopulation().removeShardButton();
                    ComplexCore.getRichPresence().setState(
                            SERVER_DETAIL.replace("%s", multiplayerServer.field_3752),
                            MULTIPLAYER,
                            true, players, max);
                }
            } catch (Throwable t) {
                // Any exception in the network branch falls back to the plain multiplayer status,
                // with the server's field_3752 in the state line.
                ComplexRPCHandler.builder.setComplex(false).removePopulation().removeShardButton();
                ComplexCore.getRichPresence().setState(
                        SERVER_DETAIL.replace("%s", multiplayerServer.field_3752),
                        MULTIPLAYER,
                        true, players, max);
            }

        }
        return false;
    }

    public void poll() {
        // Runs pending native callbacks, including the ready handler set in init.
        DiscordRPC.discordRunCallbacks();
    }


    public void destruct() {
        // Also registered as a shutdown hook on both init paths.
        DiscordRPC.discordShutdown();
        active = false;
    }

    public boolean isAvailable() {
        return available;
    }

    public boolean isActive() {
        return active;
    }

    public boolean isIniting() {
        // True only while both available and initing are set, unlike initing(), which returns the
        // flag alone.
        return available && initing;
    }

    public boolean available() {
        return available;
    }

    public void available(boolean b) {
        this.available = b;
    }

    public boolean initing() {
        return initing;
    }

    public void initing(boolean b) {
        this.initing = b;
    }

    public boolean active() {
        return active;
    }

    public void active(boolean b) {
        this.active = b;
    }
}
