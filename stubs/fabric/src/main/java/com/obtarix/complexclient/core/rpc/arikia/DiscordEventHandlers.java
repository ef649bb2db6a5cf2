/* Stand-in for the Discord native binding's event handlers. */
package com.obtarix.complexclient.core.rpc.arikia;

import java.util.function.Consumer;

public class DiscordEventHandlers {
    /**
     * Only the ready handler; the binding has more.
     */
    public Consumer<DiscordUser> ready;

    public static class Builder {
        private final DiscordEventHandlers handlers = new DiscordEventHandlers();

        public Builder setReadyEventHandler(Consumer<DiscordUser> ready) {
            handlers.ready = ready;
            return this;
        }

        public DiscordEventHandlers build() {
            return handlers;
        }
    }
}
