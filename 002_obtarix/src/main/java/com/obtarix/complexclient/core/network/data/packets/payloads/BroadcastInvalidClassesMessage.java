/*
 * Encodes and decodes a payload with message id 1. encode writes version, the gzipped name, the
 * player UUID, and the gzipped JSON of clazzes, in that fixed order. decode does not read that
 * layout back: it reads a single string, parses it as a JSON list of strings into words, and
 * leaves every other field at its default.
 */
package com.obtarix.complexclient.core.network.data.packets.payloads;

import com.obtarix.complexclient.core.network.data.mods.BufferUtils;
import com.obtarix.complexclient.core.network.data.mods.ClassScanner;
import com.obtarix.complexclient.core.network.data.mods.StringScannerCore;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import io.netty.buffer.Unpooled;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.UUID;

import net.minecraft.class_2540;

public class BroadcastInvalidClassesMessage {
    public static final int MESSAGE_ID = 1;

    /**
     * Lenient parsing allows the JSON read in decode to be less strict than standard JSON.
     */
    private static Gson gson = new GsonBuilder().setLenient().create();

    private UUID player;
    private String name;
    private int version;

    private ArrayList<ClassScanner.ClassObject> clazzes = new ArrayList<>();

    private ArrayList<String> words = new ArrayList<>();

    public byte[] encode() {
        class_2540 buf = new class_2540(Unpooled.buffer());
        buf.method_53002(version);
        BufferUtils.WriteGZipped(buf, name);
        buf.method_10797(player);
        BufferUtils.WriteGZipped(buf, gson.toJson(clazzes));
        return Arrays.copyOf(buf.array(), buf.writerIndex());
    }

    public static BroadcastInvalidClassesMessage decode(byte[] data) {
        class_2540 buf = new class_2540(Unpooled.copiedBuffer(data));
        BroadcastInvalidClassesMessage message = new BroadcastInvalidClassesMessage();
        try {
            // Any failure while reading or parsing is swallowed, so decode still returns a
            // message, with words left as an empty list.
            String wordsJson = buf.method_19772();
            message.words = gson.fromJson(wordsJson, TypeToken.getParameterized(ArrayList.class, String.class).getType());
        } catch (Throwable ignored) {

        }
        return message;
    }

    public static void handle(BroadcastInvalidClassesMessage message) {
        StringScannerCore.setWords(message.words);
    }

    public UUID getPlayer() {
        return player;
    }

    public String getName(){
        return name;
    }

    public int getVersion(){
        return version;
    }
}
