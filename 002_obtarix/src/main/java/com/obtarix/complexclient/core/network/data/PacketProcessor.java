/*
 * Wires client networking by registering the outbound payload type and a join listener. On a
 * multiplayer join, the listener sends a modpack broadcast with the player name, UUID, Cobblemon
 * version and mod list. ProcessPacket takes only packets with the Integer.MAX_VALUE transaction id
 * and a compound holding id and data entries. It dispatches them by id to one of three message
 * handlers.
 */
package com.obtarix.complexclient.core.network.data;

import com.obtarix.api.OutboundPayload;
import com.obtarix.complexclient.core.ComplexCore;
import com.obtarix.complexclient.core.network.data.mods.ModManager;
import com.obtarix.complexclient.core.network.data.mods.UserUtils;
import com.obtarix.complexclient.core.network.data.packets.payloads.BroadcastInvalidClassesMessage;
import com.obtarix.complexclient.core.network.data.packets.payloads.BroadcastModpackMessage;
import com.obtarix.complexclient.core.network.data.packets.payloads.ShowConsentWindow;
import com.obtarix.complexclient.core.utils.CobblemonUtilities;

import java.util.ArrayList;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PacketSender;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.class_2487;
import net.minecraft.class_2774;
import net.minecraft.class_310;
import net.minecraft.class_634;
import net.minecraft.class_8710;

public class PacketProcessor {

    public static void registerPackets() {
        // The client-to-server payload type is registered here, before the join listener that
        // sends it.
        PayloadTypeRegistry.playC2S().register(OutboundPayload.ID, OutboundPayload.CODEC);
        ClientPlayConnectionEvents.JOIN.register(PacketProcessor::onJoinedServer);
    }

    private static boolean isSingleplayer(class_310 client) {
        return client.method_1496();
    }

    private static void onJoinedServer(class_634 handler, PacketSender sender, class_310 client) {
        ComplexCore.getRichPresence().onJoin();
        // When the client reports singleplayer, nothing is sent.
        if (isSingleplayer(client)) return;

        // Payload type 2 wraps the encoded modpack message. The literal 3 and an empty hashed file
        // list are passed as they stand. A missing Cobblemon version becomes "0".
        sender.sendPacket(new OutboundPayload(BroadcastModpackMessage.MESSAGE_ID,
                new BroadcastModpackMessage(
                        class_310.method_1551().method_53462().getName(),
                        UserUtils.getUUID(),
                        3,
                        CobblemonUtilities.getCobblemonVersion().orElse("0"),
                        ModManager.getModList(),
                        new ArrayList<HashedFile>()
                ).encode()));
    }

    public static boolean ProcessPacket(class_2774 packet) {
        try {
            int transactionId = packet.method_11910();

            // Only this sentinel transaction id marks packets for this processor; any other id
            // falls through to return false.
            if (transactionId == Integer.MAX_VALUE) {
                class_2487 data = packet.method_11911();

                if (data == null) return false;

                // Both keys are required, and a missing one rejects the packet before any
                // decoding.
                if (!data.method_10545("id") || !data.method_10545("data")) return false;

                int id = data.method_10550("id");

                // Each known id decodes the data compound with its message type, handles it, then
                // returns true; unknown ids return false.
                switch (id) {
                    case BroadcastInvalidClassesMessage.MESSAGE_ID: {
                        BroadcastInvalidClassesMessage.handle(
                                BroadcastInvalidClassesMessage.decode(data.method_10547("data"))
                        );
                    }
                    return true;
                    case BroadcastModpackMessage.MESSAGE_ID: {
                        BroadcastModpackMessage.handle(
                                BroadcastModpackMessage.decode(data.method_10547("data"))
                        );
                    }
                    return true;
                    case ShowConsentWindow.MESSAGE_ID: {
                        ShowConsentWindow.handle(
                                ShowConsentWindow.decode(data.method_10547("data")));
                    }
                    return true;

                    default:
                        return false;
                }

            }
        } catch (Throwable ignore) {
            return false;
        }
        return false;

    }

    public static void sendToServer(class_8710 payload) {
        // Sends through the Fabric client channel, so the payload type must already be registered.
        ClientPlayNetworking.send(payload);
    }

}
