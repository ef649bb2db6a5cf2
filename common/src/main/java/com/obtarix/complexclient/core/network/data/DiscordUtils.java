/*
 * The Discord user that rich presence reported as ready; null until then.
 */
package com.obtarix.complexclient.core.network.data;

public class DiscordUtils {
    public static String DISCORD_ID = null;
    public static String DISCORD_NAME = null;
}
