/*
 * Holds static state shared with ComplexRichPresence on its non-native path: the client, app id
 * and start time set by its init, a presence builder that updateGameStateRichPresence edits, and
 * the listener handed to the client. onReady marks the presence available and active, records the
 * user in DiscordUtils and sets the loading status. The other callbacks do nothing except onError,
 * which only prints.
 */
package com.obtarix.complexclient.core.rpc;

import com.obtarix.complexclient.core.ComplexCore;
import com.obtarix.complexclient.core.network.data.DiscordUtils;

import java.io.IOException;

import org.jetbrains.annotations.Nullable;

public class ComplexRPCHandler {
    public static ComplexRPCClient client;
    public static String appid;
    public static long startTime;
    public static RichPresence.Builder builder = new RichPresence.Builder();
    public static EventListener listener = new EventListener() {

        @Override
        public void onReady(ComplexRPCClient client, User user) {
            ComplexRichPresence richPresence = ComplexCore.getRichPresence();
            richPresence.available(true);
            richPresence.active(true);
            richPresence.initing(false);
            ComplexCore.log("Discord Rich Presence ready. User " + user.id + ".");
            DiscordUtils.DISCORD_ID = user.id;
            // Stored as username#discriminator, for example "name#1234".
            DiscordUtils.DISCORD_NAME = user.username + '#' + user.discriminator;
            ComplexCore.getRichPresence().setState("Loading Game (%v)");
        }

        @Override
        public void onClose(ComplexRPCClient client) {

        }

        @Override
        public void onActivityJoin(ComplexRPCClient client, String secret) {

        }

        @Override
        public void onActivitySpectate(ComplexRPCClient client, String secret) {

        }

        @Override
        public void onActivityJoinRequest(ComplexRPCClient client, User user) {

        }

        @Override
        public void onError(final ComplexRPCClient client, @Nullable final IOException e, @Nullable ErrorEvent event) {
            // With an event it prints the code and message plus e's stack trace if present.
            // Without one it prints a generic line and ignores e.
            if (event != null) {
                System.out.println("Got error on " + event.code + " " + event.message);
                if (e != null) e.printStackTrace();
            } else {
                System.out.println("Got unhandled native error!");
            }
        }
    };
}
