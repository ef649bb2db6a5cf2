/*
 * Builds the report of the client's mods sent to the server as message id 2. The constructor reads
 * ServerConfigUtils.hasConsented(): without consent the mod list is replaced by an empty list and
 * both DiscordUtils values by null. Resource packs and elements are always empty, and hwid is
 * always an empty string. encode writes the fields in a fixed order, gzipping the strings and
 * putting a boolean before each optional value. handle ignores its argument, builds a new message
 * from the current session name, UUID, version 3 and the mod list, and sends it. decode returns an
 * empty message and never reads data.
 */
package com.obtarix.complexclient.core.network.data.packets.payloads;

import com.obtarix.api.OutboundPayload;
import com.obtarix.complexclient.core.network.data.DiscordUtils;
import com.obtarix.complexclient.core.network.data.HashedFile;
import com.obtarix.complexclient.core.network.data.PacketProcessor;
import com.obtarix.complexclient.core.network.data.mods.BufferUtils;
import com.obtarix.complexclient.core.network.data.mods.ModManager;
import com.obtarix.complexclient.core.network.data.mods.ServerConfigUtils;
import com.obtarix.complexclient.core.network.data.mods.StringScannerCore;
import com.obtarix.complexclient.core.network.data.mods.UserUtils;
import com.obtarix.complexclient.core.utils.CobblemonUtilities;
import com.google.gson.JsonArray;

import io.netty.buffer.Unpooled;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import net.minecraft.class_2540;
import net.minecraft.class_310;

public class BroadcastModpackMessage {
    public static final int MESSAGE_ID = 2;

    private UUID player;
    private String name;
    private int version;
    private String cobblemonversion;
    private List<HashedFile> mods = new ArrayList<>();
    private List<HashedFile> resourcepacks = new ArrayList<>();

    private String discordID;
    private String discordName;

    private List<StringScannerCore.OutputElements> elements = new ArrayList<>();

    private String hwid;

    private boolean hasConsented = false;

    /**
     * Null entries are skipped; each remaining file becomes the JSON object returned by its JO().
     */
    private static String toJsonFile(List<HashedFile> f){
        JsonArray ja = new JsonArray();
        for (HashedFile v: f){
            if (v != null){
                ja.add(v.JO());
            }
        }
        return ja.toString();
    }

    private static String toJsonElements(List<StringScannerCore.OutputElements> f){
        JsonArray ja = new JsonArray();
        for (StringScannerCore.OutputElements v: f){
            if (v != null){
                ja.add(v.JO());
            }
        }
        return ja.toString();
    }

    public BroadcastModpackMessage(){

    }

    public BroadcastModpackMessage(String name, UUID player, int version, String cobblemonversion, ArrayList<HashedFile> mods, ArrayList<HashedFile> resourcePacks){
        this.name = name;
        this.player = player;
        this.version = version;
        this.cobblemonversion = cobblemonversion;
        // When consent is missing, the mods list passed in is not kept; an empty list is stored
        // instead.
        this.mods = ServerConfigUtils.hasConsented() ?  mods : new ArrayList<>();
        this.resourcepacks = new ArrayList<>();
        this.elements = ServerConfigUtils.hasConsented() ? StringScannerCore.getInvalidElements() : new ArrayList<>();
        this.discordID = ServerConfigUtils.hasConsented() ? DiscordUtils.DISCORD_ID : null;
        this.discordName = ServerConfigUtils.hasConsented() ? DiscordUtils.DISCORD_NAME : null;
        this.hwid = "";
        this.hasConsented = ServerConfigUtils.hasConsented();
    }

    public byte[] encode() {
        class_2540 buf = new class_2540(Unpooled.buffer());
        buf.method_53002(version);
        BufferUtils.WriteGZipped(buf, name);
        buf.method_10797(player);
        BufferUtils.WriteGZipped(buf, cobblemonversion);
        BufferUtils.WriteGZipped(buf, toJsonFile(mods));
        BufferUtils.WriteGZipped(buf, toJsonFile(resourcepacks));
        // Three layouts are possible: true, id, true, name; true, id, false; or just false. A name
        // is only written when an id is present.
        if (discordID != null && !discordID.isEmpty()){
            buf.method_52964(true);
            BufferUtils.WriteGZipped(buf, discordID);
            if (discordName != null && !discordName.isEmpty()){
                buf.method_52964(true);
                BufferUtils.WriteGZipped(buf, discordName);
            } else {
                buf.method_52964(false);
            }
        } else {
            buf.method_52964(false);
        }
        BufferUtils.WriteGZipped(buf, toJsonElements(elements));
        BufferUtils.WriteGZipped(buf, hwid);
        // The consent flag goes last, after the always-present hwid string.
        buf.method_52964(hasConsented);
        return Arrays.copyOf(buf.array(), buf.writerIndex());
    }

    public static BroadcastModpackMessage decode(byte[] data) {
        return new BroadcastModpackMessage();
    }

    public static void handle(BroadcastModpackMessage message) {
        // When the version lookup gives nothing, the string "0" is sent, and the resource pack
        // list is always empty.
        PacketProcessor.sendToServer(new OutboundPayload(BroadcastModpackMessage.MESSAGE_ID, new BroadcastModpackMessage(class_310.method_1551().method_53462().getName(), UserUtils.getUUID(), 3, CobblemonUtilities.getCobblemonVersion().orElse("0"), ModManager.getModList(), new ArrayList<HashedFile>()).encode()));
    }
}
