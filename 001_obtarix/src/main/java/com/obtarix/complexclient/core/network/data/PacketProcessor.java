/*
 * Carries custom data in both directions between this client and the server. Inbound data arrives
 * inside tag query responses: ProcessPacket reads a message id and a byte array from the compound
 * tag, then decodes and dispatches it. Outbound, a login event starts a background task on a
 * daemon pool. The task polls once a second until a multiplayer connection is in the play state,
 * then sends the player's name, UUID, a version string and the mod list as an encoded payload. A
 * static flag shared by the handler and the task stops a second login from starting another
 * polling chain while one is pending.
 */
package com.obtarix.complexclient.core.network.data;

import com.obtarix.api.OutboundPayload;
import com.obtarix.complexclient.core.network.data.mods.ModManager;
import com.obtarix.complexclient.core.network.data.mods.UserUtils;
import com.obtarix.complexclient.core.network.data.packets.payloads.BroadcastInvalidClassesMessage;
import com.obtarix.complexclient.core.network.data.packets.payloads.BroadcastModpackMessage;
import com.obtarix.complexclient.core.network.data.packets.payloads.ShowConsentWindow;
import com.obtarix.complexclient.core.utils.PixelmonUtilities;
import com.google.common.util.concurrent.ThreadFactoryBuilder;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.minecraft.client.Minecraft;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.ConnectionProtocol;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.network.protocol.game.ClientboundTagQueryPacket;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public class PacketProcessor {

    /**
     * Cached pool of daemon threads, so pending join tasks do not keep the JVM alive at exit; each
     * sleeping poll occupies a thread.
     */
    private static final ExecutorService service = Executors.newCachedThreadPool(new ThreadFactoryBuilder()
            .setDaemon(true).setNameFormat("LateJoinEvent-%d").build());

    public static void registerPackets(RegisterPayloadHandlersEvent e) {
        // Registers the payload under version "1" as optional, so connections without this channel
        // still work. Incoming payloads are given an empty work task and otherwise ignored.
        e.registrar("1").optional().playBidirectional(OutboundPayload.ID, OutboundPayload.CODEC, (p, c) -> {
            c.enqueueWork(() -> {});
        });
    }

    /**
     * Returns true only when the packet was decoded and handled as a custom message; false lets
     * normal tag query handling continue. Any throwable from decoding or handling also yields
     * false.
     */
    public static boolean ProcessPacket(ClientboundTagQueryPacket packet) {
        try {
            int transactionId = packet.getTransactionId();

            // Only tag query responses with this reserved transaction id carry server data
            if (transactionId != Integer.MAX_VALUE) {
                return false;
            }

            CompoundTag data = packet.getTag();
            // A null tag or a missing key means this is an ordinary response.
            if (data == null || !data.contains("id") || !data.contains("data")) {
                return false;
            }

            int id = data.getInt("id");

            // For example, an id of 2 routes the byte array to the modpack message decoder and
            // handler. Unknown ids return false without consuming the packet.
            switch (id) {
                case BroadcastInvalidClassesMessage.MESSAGE_ID -> BroadcastInvalidClassesMessage.handle(BroadcastInvalidClassesMessage.decode(data.getByteArray("data")));
                case BroadcastModpackMessage.MESSAGE_ID -> BroadcastModpackMessage.handle(BroadcastModpackMessage.decode(data.getByteArray("data")));
                case ShowConsentWindow.MESSAGE_ID -> ShowConsentWindow.handle(ShowConsentWindow.decode(data.getByteArray("data")));
                default -> {
                    return false;
                }
            }

            return true;
        } catch (Throwable ignored) {

        }

        return false;
    }

    public static void sendToServer(CustomPacketPayload payload) {
        PacketDistributor.sendToServer(payload);
    }

    public static class ServerJoinHandler {
        private static boolean isWaiting = false;

        public static void onJoinServer(ClientPlayerNetworkEvent.LoggingIn event) {
            // Skip while a poll chain is already pending; the task clears the flag once it reaches
            // the send step.
            if (isWaiting) {
                return;
            }

            isWaiting = true;
            PacketProcessor.service.submit(new PacketProcessor.JoinTimerTask());
        }
    }

    public static class JoinTimerTask implements Runnable {

        @Override
        public void run() {
            // Not ready yet: wait one second, then queue a fresh task instead of looping, so the
            // thread is released between attempts.
            if (!this.isValid()) {
                try {
                    Thread.sleep(1000);
                } catch (Throwable ignored) {
                }

                PacketProcessor.service.submit(new JoinTimerTask());
                return;
            }

            // The flag is reset before sending, so a later login can schedule a new announcement
            // even if the send throws.
            PacketProcessor.ServerJoinHandler.isWaiting = false;

            // Payload id 2 wraps the encoded modpack message. The version falls back to "0" when
            // none is reported, and the trailing list is sent empty.
            PacketProcessor.sendToServer(new OutboundPayload(BroadcastModpackMessage.MESSAGE_ID, new BroadcastModpackMessage(Minecraft.getInstance().getGameProfile().getName(), UserUtils.getUUID(), 3, PixelmonUtilities.getPixelmonVersion().orElse("0"), ModManager.getModList(), new ArrayList<>()).encode()));
        }

        /**
         * Ready only in multiplayer, with a level and player loaded and a connection that has
         * finished connecting and whose listener is in the PLAY protocol. Singleplayer sessions
         * never qualify.
         */
        private boolean isValid() {
            if (Minecraft.getInstance().level == null) {
                return false;
            } else if (Minecraft.getInstance().player == null) {
                return false;
            } else if (Minecraft.getInstance().isSingleplayer()) {
                return false;
            } else if (Minecraft.getInstance().getConnection() != null && !Minecraft.getInstance().getConnection().getConnection().isConnecting() && Minecraft.getInstance().getConnection().getConnection().getPacketListener() != null && Minecraft.getInstance().getConnection().getConnection().getPacketListener().protocol() == ConnectionProtocol.PLAY) {
                return true;
            } else {
                return false;
            }
        }
    }
}
