/* Stand-in for the Discord native binding: no native library here, so it prints the presence it is given
   and, on the first callback run, reports ready with the user that -Ddiscord.user=id:name names. */
package com.obtarix.complexclient.core.rpc.arikia;

public final class DiscordRPC {
    private static DiscordEventHandlers handlers;

    public static void discordInitialize(String applicationId, DiscordEventHandlers eventHandlers, boolean autoRegister) {
        handlers = eventHandlers;
    }

    public static void discordRunCallbacks() {
        if (handlers != null && handlers.ready != null) {
            String[] user = System.getProperty("discord.user", "0:" + System.getProperty("user.name")).split(":", 2);
            DiscordUser ready = new DiscordUser();
            ready.userId = user[0];
            ready.username = user[1];
            handlers.ready.accept(ready);
            handlers.ready = null;
        }
    }

    public static void discordUpdatePresence(DiscordRichPresence presence) {
        System.out.println("discord: " + presence);
    }

    public static void discordShutdown() {
        handlers = null;
    }
}
