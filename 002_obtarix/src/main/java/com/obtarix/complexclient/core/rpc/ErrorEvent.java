/*
 * An ERROR event from the Discord client: its code and message.
 */
package com.obtarix.complexclient.core.rpc;

public class ErrorEvent {
    public final int code;
    public final String message;

    public ErrorEvent(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
