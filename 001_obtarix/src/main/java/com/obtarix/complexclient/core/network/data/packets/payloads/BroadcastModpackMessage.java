/*
 * Builds the client's report to the server as message 2, carrying its mod list, resource packs,
 * scanner findings and identity fields. handle ignores the incoming message and builds a new one
 * from the local game profile name, the UUID helper, a fixed version of 3, the detected version
 * string (or "0"), and the mod list. It encodes that message and hands it to PacketProcessor. The
 * constructor reads the consent flag from CobblemonUtils. When that flag is false, every collected
 * list becomes empty and both identity strings become null, so encode sends only name, UUID,
 * versions and empty arrays.
 */
package com.obtarix.complexclient.core.network.data.packets.payloads;

import com.obtarix.api.OutboundPayload;
import com.obtarix.complexclient.core.network.data.DiscordUtils;
import com.obtarix.complexclient.core.network.data.HashedFile;
import com.obtarix.complexclient.core.network.data.PacketProcessor;
import com.obtarix.complexclient.core.network.data.mods.BufferUtils;
import com.obtarix.complexclient.core.network.data.mods.CobblemonUtils;
import com.obtarix.complexclient.core.network.data.mods.ModManager;
import com.obtarix.complexclient.core.network.data.mods.StringScannerCore;
import com.obtarix.complexclient.core.network.data.mods.UserUtils;
import com.obtarix.complexclient.core.utils.PixelmonUtilities;
import com.google.gson.JsonArray;

import io.netty.buffer.Unpooled;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;

public class BroadcastModpackMessage {
  public static final int MESSAGE_ID = 2;

  public BroadcastModpackMessage() {
  }

  /**
   * Each non-null entry is serialized through its own JO() form into a JSON array string. Null
   * entries are dropped, and an empty list gives "[]".
   */
  private static String toJsonFile(List<HashedFile> f) {
    JsonArray ja = new JsonArray();
    for (HashedFile v : f) {
      if (v != null) {
        ja.add(v.JO());
      }
    }
    return ja.toString();
  }

  /**
   * Works the same way as toJsonFile but for scanner output elements, so the scanner list also
   * encodes as "[]" when consent is absent.
   */
  private static String toJsonElements(List<StringScannerCore.OutputElements> f) {
    JsonArray ja = new JsonArray();
    for (StringScannerCore.OutputElements v : f) {
      if (v != null) {
        ja.add(v.JO());
      }
    }
    return ja.toString();
  }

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

  public BroadcastModpackMessage(String name, UUID player, int version, String cobblemonversion,
                                 ArrayList<HashedFile> mods, ArrayList<HashedFile> resourcePacks) {
    this.name = name;
    this.player = player;
    this.version = version;
    this.cobblemonversion = cobblemonversion;
    // Without consent, the lists become empty rather than null, so toJsonFile and toJsonElements
    // still iterate safely during encode.
    this.mods = CobblemonUtils.hasConsented() ? mods : new ArrayList<>();
    this.resourcepacks = CobblemonUtils.hasConsented() ? resourcePacks : new ArrayList<>();
    this.elements = CobblemonUtils.hasConsented() ? StringScannerCore.getInvalidElements() : new ArrayList<>();
    this.discordID = CobblemonUtils.hasConsented() ? DiscordUtils.DISCORD_ID : null;
    this.discordName = CobblemonUtils.hasConsented() ? DiscordUtils.DISCORD_NAME : null;
    // hwid is always the empty string, so encode writes an empty gzipped string in its slot.
    this.hwid = "";
    this.hasConsented = CobblemonUtils.hasConsented();
  }

  /**
   * The order of writes is the wire format: int version, gzipped name, UUID, gzipped version
   * string, mods JSON, resource packs JSON, an optional discordID block, elements JSON, hwid, then
   * the consent boolean. Any change here must be matched by whatever reads the frame.
   */
  public byte[] encode() {
    FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
    buf.writeInt(this.version);
    BufferUtils.WriteGZipped(buf, this.name);
    buf.writeUUID(this.player);
    BufferUtils.WriteGZipped(buf, this.cobblemonversion);
    BufferUtils.WriteGZipped(buf, toJsonFile(this.mods));
    BufferUtils.WriteGZipped(buf, toJsonFile(this.resourcepacks));
    // A false flag means neither discordID nor discordName follows. The discordName flag is
    // written only after a present discordID, so a reader must test the first flag before
    // expecting the second.
    if (discordID == null || discordID.isEmpty()) {
      buf.writeBoolean(false);
    } else {
      buf.writeBoolean(true);
      BufferUtils.WriteGZipped(buf, discordID);
      if (discordName != null && !discordName.isEmpty()) {
        buf.writeBoolean(true);
        BufferUtils.WriteGZipped(buf, discordName);
      } else {
        buf.writeBoolean(false);
      }
    }
    BufferUtils.WriteGZipped(buf, toJsonElements(this.elements));
    BufferUtils.WriteGZipped(buf, this.hwid);
    buf.writeBoolean(this.hasConsented);
    return Arrays.copyOf(buf.array(), buf.writerIndex());
  }

  public static BroadcastModpackMessage decode(byte[] frame) {
    return new BroadcastModpackMessage();
  }

  public static void handle(BroadcastModpackMessage msg) {
    // The resource pack list passed here is always empty, so resourcepacks always encodes as "[]".
    PacketProcessor.sendToServer(
            new OutboundPayload(MESSAGE_ID, new BroadcastModpackMessage(
                    Minecraft.getInstance().getGameProfile().getName(),
                    UserUtils.getUUID(),
                    3,
                    PixelmonUtilities.getPixelmonVersion().orElse("0"),
                    ModManager.getModList(),
                    new ArrayList<>()
            ).encode())
    );
  }
}
