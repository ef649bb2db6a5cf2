/*
 * The payload that carries one message to the server: its message id and the encoded bytes.
 */
package com.obtarix.api;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/**
 * Both fields travel in one frame: the int tells the server which message the bytes hold.
 */
public record OutboundPayload(int id, byte[] data) implements CustomPacketPayload {
    /**
     * type() returns this same instance, which is how the payload is tied to the
     * complexclient:main channel.
     */
    public static final Type<OutboundPayload> ID = new Type<>(ResourceLocation.fromNamespaceAndPath("complexclient", "main"));
    /**
     * The int is written first and the length-prefixed byte array second, and the reader reads
     * them back in that same order.
     */
    public static final StreamCodec<FriendlyByteBuf, OutboundPayload> CODEC = StreamCodec.of(
            (buf, payload) -> buf.writeInt(payload.id()).writeByteArray(payload.data()),
            buf -> new OutboundPayload(buf.readInt(), buf.readByteArray()));

    @Override
    public Type<OutboundPayload> type() {
        return ID;
    }
}
