/*
 * The one payload that the client sends to the server: a message id and the message's encoded
 * bytes, under the complexclient:main channel.
 */
package com.obtarix.api;

import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

public record OutboundPayload(int id, byte[] data) implements class_8710 {
    public static final class_9154<OutboundPayload> ID = new class_9154<>(new class_2960("complexclient", "main"));
    public static final class_9139<class_2540, OutboundPayload> CODEC = class_9139.method_56437(
            (payload, buf) -> buf.method_53002(payload.id()).method_10813(payload.data()),
            buf -> new OutboundPayload(buf.readInt(), buf.method_10795()));

    @Override
    public class_9154<OutboundPayload> method_56479() {
        return ID;
    }
}
