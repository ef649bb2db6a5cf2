/*
 * Message id 1 from the server: a JSON list of words that StringScannerCore then looks for in the
 * mod files.
 */
package com.obtarix.complexclient.core.network.data.packets.payloads;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.obtarix.complexclient.core.network.data.mods.StringScannerCore;
import io.netty.buffer.Unpooled;
import java.util.ArrayList;
import net.minecraft.network.FriendlyByteBuf;

public class BroadcastInvalidClassesMessage {
    public static final int MESSAGE_ID = 1;

    /**
     * Lenient parsing also accepts JSON that is not strictly well formed.
     */
    private static final Gson gson = new GsonBuilder().setLenient().create();
    /**
     * The list stays empty when decoding throws.
     */
    private ArrayList<String> words = new ArrayList<>();

    public static BroadcastInvalidClassesMessage decode(byte[] data) {
        BroadcastInvalidClassesMessage message = new BroadcastInvalidClassesMessage();
        try {
            // data holds one length-prefixed UTF-8 string, the JSON array. A copy of the bytes is
            // wrapped, the string is read, and it is parsed as an ArrayList of String.
            message.words = gson.fromJson(new FriendlyByteBuf(Unpooled.copiedBuffer(data)).readUtf(), TypeToken.getParameterized(ArrayList.class, String.class).getType());
        } catch (Throwable ignored) {
        }
        // Every failure is swallowed, so decode always returns a message, even when the bytes were
        // malformed.
        return message;
    }

    public static void handle(BroadcastInvalidClassesMessage message) {
        StringScannerCore.setWords(message.words);
    }
}
