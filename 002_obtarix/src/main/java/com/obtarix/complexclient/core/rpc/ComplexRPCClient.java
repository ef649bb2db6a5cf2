/*
 * Talks to the local Discord client over its IPC socket (a named pipe on Windows, a unix socket
 * elsewhere): sends the handshake with the application id, then reads frames on a daemon thread
 * and reports READY, ERROR and the close to the listener. A frame is a little-endian opcode and
 * length followed by that many bytes of JSON.
 */
package com.obtarix.complexclient.core.rpc;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obtarix.complexclient.core.rpc.arikia.OSUtil;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.StandardProtocolFamily;
import java.net.UnixDomainSocketAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.Channels;
import java.nio.channels.SocketChannel;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

public class ComplexRPCClient {
    /**
     * Opcodes in the frame header: connect sends 0 first, the reader acts only on events in 1, and
     * 2 ends the reader.
     */
    private static final int HANDSHAKE = 0;
    private static final int FRAME = 1;
    private static final int CLOSE = 2;

    private final EventListener listener;
    private final String applicationId;
    /**
     * open sets both streams over the same pipe or socket. send writes to out, and the reader
     * thread reads from in.
     */
    private InputStream in;
    private OutputStream out;

    public ComplexRPCClient(EventListener listener, String applicationId) {
        this.listener = listener;
        this.applicationId = applicationId;
    }

    /**
     * Tries indexes 0 to 9 in turn and stops at the first where opening, the handshake write and
     * the reader start all succeed. If all ten fail, the exception from the last try is thrown.
     */
    public void connect() throws IOException {
        IOException last = new IOException("No Discord client is running");
        for (int i = 0; i < 10; i++) {
            try {
                open(i);
                JsonObject handshake = new JsonObject();
                handshake.addProperty("v", 1);
                handshake.addProperty("client_id", applicationId);
                send(HANDSHAKE, handshake);
                // The daemon flag keeps the reader from holding the JVM open. It starts only after
                // the handshake has been written.
                Thread reader = new Thread(this::read, "Complex RPC Reader");
                reader.setDaemon(true);
                reader.start();
                return;
            } catch (IOException e) {
                last = e;
            }
        }
        throw last;
    }

    private void open(int index) throws IOException {
        if (OSUtil.isWindows()) {
            // On Windows each index names a pipe opened read-write as a file, and both streams
            // share its one channel.
            RandomAccessFile pipe = new RandomAccessFile("\\\\.\\pipe\\discord-ipc-" + index, "rw");
            in = Channels.newInputStream(pipe.getChannel());
            out = Channels.newOutputStream(pipe.getChannel());
            return;
        }
        Path socket = Path.of(socketFolder(), "discord-ipc-" + index);
        // A missing socket file fails at once, so connect moves on to the next index.
        if (!Files.exists(socket)) throw new IOException("No socket at " + socket);
        SocketChannel channel = SocketChannel.open(StandardProtocolFamily.UNIX);
        channel.connect(UnixDomainSocketAddress.of(socket));
        in = Channels.newInputStream(channel);
        out = Channels.newOutputStream(channel);
    }

    private static String socketFolder() {
        // The first of these variables that is set wins, in this order. If none is set, /tmp is
        // used.
        for (String name : new String[]{"XDG_RUNTIME_DIR", "TMPDIR", "TMP", "TEMP"}) {
            String value = System.getenv(name);
            if (value != null) return value;
        }
        return "/tmp";
    }

    /**
     * Holding the object lock keeps each frame whole with respect to other send calls.
     */
    private synchronized void send(int opcode, JsonObject json) throws IOException {
        byte[] body = json.toString().getBytes(StandardCharsets.UTF_8);
        // Eight header bytes hold the opcode and then the body length, both little-endian,
        // followed by the UTF-8 JSON. A 30-byte body makes a 38-byte array.
        ByteBuffer frame = ByteBuffer.allocate(8 + body.length).order(ByteOrder.LITTLE_ENDIAN);
        frame.putInt(opcode).putInt(body.length).put(body);
        out.write(frame.array());
        out.flush();
    }

    private void read() {
        DataInputStream data = new DataInputStream(in);
        try {
            while (true) {
                byte[] header = new byte[8];
                // readFully blocks until all 8 bytes arrive. If the stream ends first it throws
                // EOFException, and the catch below reports that as a close.
                data.readFully(header);
                ByteBuffer head = ByteBuffer.wrap(header).order(ByteOrder.LITTLE_ENDIAN);
                int opcode = head.getInt();
                // The second header int gives the body length.
                byte[] body = new byte[head.getInt()];
                data.readFully(body);
                JsonObject json = JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
                // A CLOSE frame gets one onClose call and ends the thread.
                if (opcode == CLOSE) {
                    listener.onClose(this);
                    return;
                }
                // Only FRAME messages with a non-null evt go on. Anything else is skipped and the
                // loop reads the next frame.
                if (opcode != FRAME || !json.has("evt") || json.get("evt").isJsonNull()) continue;
                JsonObject event = json.getAsJsonObject("data");
                switch (json.get("evt").getAsString()) {
                    case "READY" -> {
                        JsonObject user = event.getAsJsonObject("user");
                        // discriminator falls back to "0" when the user object lacks it.
                        listener.onReady(this, new User(user.get("id").getAsString(), user.get("username").getAsString(),
                                user.has("discriminator") ? user.get("discriminator").getAsString() : "0"));
                    }
                    // Errors from an ERROR event reach onError with a null IOException, carrying
                    // only the code and message.
                    case "ERROR" -> listener.onError(this, null, new ErrorEvent(event.get("code").getAsInt(), event.get("message").getAsString()));
                    // Any other event is read and dropped.
                    default -> {
                    }
                }
            }
        } catch (IOException e) {
            // Any IO failure, including the stream ending, is reported as a close and ends the
            // reader thread.
            listener.onClose(this);
        }
    }
}
