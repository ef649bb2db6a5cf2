/*
 * The Discord user that the local Discord client reports as ready.
 */
package com.obtarix.complexclient.core.rpc;

public class User {
    public final String id;
    public final String username;
    public final String discriminator;

    public User(String id, String username, String discriminator) {
        this.id = id;
        this.username = username;
        this.discriminator = discriminator;
    }
}
