/*
 * Callbacks of a ComplexRPCClient.
 */
package com.obtarix.complexclient.core.rpc;

import java.io.IOException;

/**
 * ComplexRPCClient calls onReady, onClose and onError, all from its reader thread.
 */
public interface EventListener {
    void onReady(ComplexRPCClient client, User user);

    void onClose(ComplexRPCClient client);

    void onActivityJoin(ComplexRPCClient client, String secret);

    void onActivitySpectate(ComplexRPCClient client, String secret);

    void onActivityJoinRequest(ComplexRPCClient client, User user);

    /**
     * e is null when ComplexRPCClient reports an ERROR event.
     */
    void onError(ComplexRPCClient client, IOException e, ErrorEvent event);
}
