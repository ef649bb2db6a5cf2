/*
 * Plays the other end of the IPC link over a real unix socket. It binds discord-ipc-0 in the
 * folder the client searches, lets the client connect, and checks its handshake frame. It then
 * sends a READY frame and polls the listener's events from a queue. Closing the accepted
 * connection must show up as a close event from the reader thread.
 */
package com.obtarix.complexclient.core.rpc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.net.StandardProtocolFamily;
import java.net.UnixDomainSocketAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.ServerSocketChannel;
import java.nio.channels.SocketChannel;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;
import org.junit.jupiter.api.Test;

/** The Discord client's side of the IPC socket: takes the handshake and answers READY. */
class ComplexRPCClientTest {

    /**
     * Builds a frame in the same layout send uses, then flips it so write sends it from the first
     * byte.
     */
    private static ByteBuffer frame(int opcode, String json) {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        return ByteBuffer.allocate(8 + body.length).order(ByteOrder.LITTLE_ENDIAN).putInt(opcode).putInt(body.length).put(body).flip();
    }

    @Test
    void handshakeGetsTheReadyUserAndTheCloseIsReported() throws Exception {
        // Same variable order and fallback as socketFolder, so the client finds this socket at
        // index 0.
        String folder = Stream.of("XDG_RUNTIME_DIR", "TMPDIR", "TMP", "TEMP").map(System::getenv).filter(v -> v != null).findFirst().orElse("/tmp");
        Path socket = Path.of(folder, "discord-ipc-0");
        // A leftover socket file from an earlier run would make bind fail.
        Files.deleteIfExists(socket);
        // Listener calls from the reader thread land here, and the test polls them with a timeout.
        BlockingQueue<String> events = new ArrayBlockingQueue<>(4);
        try (ServerSocketChannel discord = ServerSocketChannel.open(StandardProtocolFamily.UNIX)) {
            discord.bind(UnixDomainSocketAddress.of(socket));
            new ComplexRPCClient(new EventListener() {
                public void onReady(ComplexRPCClient client, User user) {
                    events.add("ready " + user.id + " " + user.username + "#" + user.discriminator);
                }

                public void onClose(ComplexRPCClient client) {
                    events.add("close");
                }

                public void onActivityJoin(ComplexRPCClient client, String secret) {
                }

                public void onActivitySpectate(ComplexRPCClient client, String secret) {
                }

                public void onActivityJoinRequest(ComplexRPCClient client, User user) {
                }

                public void onError(ComplexRPCClient client, IOException e, ErrorEvent event) {
                    events.add("error " + event.code);
                }
            }, "4242").connect();
            // The client's connect completes against the listen backlog, so accept finds the
            // connection once connect has returned.
            try (SocketChannel connection = discord.accept()) {
                ByteBuffer header = ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN);
                while (header.hasRemaining()) connection.read(header);
                header.flip();
                // Opcode 0 is the handshake frame.
                assertEquals(0, header.getInt());
                ByteBuffer body = ByteBuffer.allocate(header.getInt());
                while (body.hasRemaining()) connection.read(body);
                assertTrue(new String(body.array(), StandardCharsets.UTF_8).contains("\"client_id\":\"4242\""));
                // An opcode 1 frame with evt READY, which the reader turns into the ready string
                // checked next.
                connection.write(frame(1, "{\"cmd\":\"DISPATCH\",\"evt\":\"READY\",\"data\":{\"user\":{\"id\":\"77\",\"username\":\"Ash\",\"discriminator\":\"0001\"}}}"));
                assertEquals("ready 77 Ash#0001", events.poll(5, TimeUnit.SECONDS));
            }
            // Leaving the try closes the connection, so the reader hits the end of the stream and
            // calls onClose.
            assertEquals("close", events.poll(5, TimeUnit.SECONDS));
        } finally {
            Files.deleteIfExists(socket);
        }
    }
}
