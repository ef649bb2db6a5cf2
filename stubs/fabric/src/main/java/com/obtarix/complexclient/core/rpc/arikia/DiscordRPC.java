/* Stand-in for the Discord native binding: no native library here, so it prints the presence it is given. */
package com.obtarix.complexclient.core.rpc.arikia;

public final class DiscordRPC {
    private static DiscordEventHandlers handlers;

    public static void discordInitialize(String applicationId, DiscordEventHandlers eventHandlers, boolean autoRegister) {
        handlers = eventHandlers;
    }

    public static void discordRunCallbacks() {
    }

    public static void discordUpdatePresence(DiscordRichPresence presence) {
        System.out.println("discord: " + presence);
    }

    public static void discordShutdown() {
        handlers = null;
    }
}
