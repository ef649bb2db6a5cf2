/*
 * Stand-in for the game server's side of the mod's channel, shared by both hosts: builds the data
 * bytes of a tag-query packet from host-action tokens and reads back the payloads that the client
 * sends (id 2 modpack report, id 3 consent answer), and tells of bytes left after the message.
 * Strings and byte arrays are VarInt-prefixed.
 */
package com.obtarix.launch;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;

public final class StandInServer {
    /** Data bytes from tokens s:"text" (string), i:N (int), v:N (VarInt), b:true (boolean). */
    public static byte[] bytes(String tokens) {
        ByteBuf buf = Unpooled.buffer();
        Matcher m = Pattern.compile("(\\w):(\"([^\"]*)\"|\\S+)").matcher(tokens);
        while (m.find()) {
            String value = m.group(3) != null ? m.group(3) : m.group(2);
            switch (m.group(1)) {
                case "s" -> {
                    byte[] text = value.getBytes(StandardCharsets.UTF_8);
                    writeVarInt(buf, text.length);
                    buf.writeBytes(text);
                }
                case "i" -> buf.writeInt(Integer.parseInt(value));
                case "v" -> writeVarInt(buf, Integer.parseInt(value));
                case "b" -> buf.writeBoolean(Boolean.parseBoolean(value));
                default -> throw new IllegalArgumentException(m.group());
            }
        }
        byte[] out = new byte[buf.readableBytes()];
        buf.readBytes(out);
        return out;
    }

    /** What the server reads from a payload of the given message id. */
    public static String describe(int id, byte[] bytes) {
        ByteBuf data = Unpooled.wrappedBuffer(bytes);
        StringBuilder text = new StringBuilder(" id " + id);
        if (id == 2) {
            text.append(" version=").append(data.readInt()).append(" name=").append(gzipped(data)).append(" uuid=").append(new UUID(data.readLong(), data.readLong()))
                    .append(" modversion=").append(gzipped(data)).append(" mods=").append(gzipped(data)).append(" resourcepacks=").append(gzipped(data));
            text.append(" discord=").append(data.readBoolean() ? gzipped(data) + (data.readBoolean() ? "/" + gzipped(data) : "") : "none");
            text.append(" elements=").append(gzipped(data)).append(" hwid=").append(gzipped(data)).append(" consented=").append(data.readBoolean());
        } else if (id == 3) {
            text.append(" consented=").append(data.readBoolean());
        }
        if (data.isReadable()) text.append(" and ").append(data.readableBytes()).append(" bytes more than the message");
        return text.toString();
    }

    private static String gzipped(ByteBuf buf) {
        boolean zipped = buf.readBoolean();
        byte[] bytes = new byte[readVarInt(buf)];
        buf.readBytes(bytes);
        try {
            return new String(zipped ? new GZIPInputStream(new ByteArrayInputStream(bytes)).readAllBytes() : bytes, StandardCharsets.UTF_8);
        } catch (IOException e) {
            return "<bad gzip>";
        }
    }

    private static void writeVarInt(ByteBuf buf, int value) {
        while ((value & ~0x7F) != 0) {
            buf.writeByte((value & 0x7F) | 0x80);
            value >>>= 7;
        }
        buf.writeByte(value);
    }

    private static int readVarInt(ByteBuf buf) {
        int value = 0;
        int shift = 0;
        byte b;
        do {
            b = buf.readByte();
            value |= (b & 0x7F) << shift;
            shift += 7;
        } while ((b & 0x80) != 0);
        return value;
    }
}
