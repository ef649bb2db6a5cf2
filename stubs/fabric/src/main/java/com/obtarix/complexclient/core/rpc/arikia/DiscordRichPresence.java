/* Stand-in for the Discord native binding's presence. */
package com.obtarix.complexclient.core.rpc.arikia;

public class DiscordRichPresence {
    public String state, details, largeImageKey, largeImageText, partyId;
    public long startTimestamp;
    public int partySize, partyMax;

    @Override
    public String toString() {
        // Prints only details, state and party counts, unlike the binding's structure, whose text
        // lists every field.
        return details + " | " + state + (partyId == null ? "" : " (" + partySize + "/" + partyMax + ")");
    }

    public static class Builder {
        private final DiscordRichPresence presence = new DiscordRichPresence();

        public Builder(String state) {
            presence.state = state;
        }

        public Builder setBigImage(String key, String text) {
            presence.largeImageKey = key;
            presence.largeImageText = text;
            return this;
        }

        public Builder setDetails(String details) {
            presence.details = details;
            return this;
        }

        public Builder setStartTimestamps(long start) {
            presence.startTimestamp = start;
            return this;
        }

        public Builder setParty(String id, int size, int max) {
            presence.partyId = id;
            presence.partySize = size;
            presence.partyMax = max;
            return this;
        }

        public DiscordRichPresence build() {
            return presence;
        }
    }
}
