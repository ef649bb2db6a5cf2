/* Stand-in for the Discord native binding's user. */
package com.obtarix.complexclient.core.rpc.arikia;

public class DiscordUser {
    public String userId;
    public String username;
}
