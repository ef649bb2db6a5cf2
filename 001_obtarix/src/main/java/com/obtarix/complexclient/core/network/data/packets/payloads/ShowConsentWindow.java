/*
 * Carries a consent prompt in both directions under message ID 3. decode reads the server's title,
 * body, size, two button labels and a skip flag, while encode writes only the accepted boolean as
 * the reply. handle returns early if the skip flag is set and consent is already stored. It also
 * returns early if any text part is missing, a size is not positive, no level is loaded, or the
 * game runs a local server. Otherwise it opens ConsentGui, and either button stores the choice in
 * the config, saves it and sends the resulting consent state back.
 */
package com.obtarix.complexclient.core.network.data.packets.payloads;

import com.obtarix.api.OutboundPayload;
import com.obtarix.complexclient.core.network.data.PacketProcessor;
import com.obtarix.complexclient.core.network.data.mods.CobblemonUtils;
import com.obtarix.complexclient.core.network.data.overlay.ConsentGui;
import com.obtarix.complexclient.core.network.data.server.Config;

import io.netty.buffer.Unpooled;

import java.util.Arrays;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.ComponentSerialization;
import net.neoforged.neoforge.network.connection.ConnectionType;

public class ShowConsentWindow {
  public static final int MESSAGE_ID = 3;

  // Fields sent from the server.
  private Component title;
  private Component body;
  private int width;
  private int height;
  private Component confirmButton;
  private Component denyButton;
  private boolean skipIfAlreadyConsented;

  // Our reply.
  public boolean accepted;

  public ShowConsentWindow() {
  }

  /**
   * A reply.
   */
  public ShowConsentWindow(boolean accepted) {
    this.accepted = accepted;
  }

  /**
   * The original server-sent packet
   */
  public ShowConsentWindow(
      Component title,
      Component body,
      int width,
      int height,
      Component confirmButton,
      Component denyButton,
      boolean skipIfAlreadyConsented
  ) {
    this.title = title;
    this.body = body;
    this.width = width;
    this.height = height;
    this.confirmButton = confirmButton;
    this.denyButton = denyButton;
    this.skipIfAlreadyConsented = skipIfAlreadyConsented;
  }

  /**
   * Only accepted is written and the prompt fields are never encoded, so this form is meaningful
   * only for reply instances.
   */
  public byte[] encode() {
    FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
    buf.writeBoolean(this.accepted);
    return Arrays.copyOf(buf.array(), buf.writerIndex());
  }

  public static ShowConsentWindow decode(byte[] frame) {
    // Component decoding needs registry access, which is taken from the current level, so decode
    // expects a loaded level. The buffer wraps a copy of frame.
    RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(
        Unpooled.copiedBuffer(frame),
        Minecraft.getInstance().level.registryAccess(),
        ConnectionType.OTHER
    );

    // Reads must follow the sender's write order: title, body, two ints, two button components,
    // then the boolean.
    Component title = ComponentSerialization.STREAM_CODEC.decode(buf);
    Component body = ComponentSerialization.STREAM_CODEC.decode(buf);
    int width = buf.readInt();
    int height = buf.readInt();
    Component confirmButton = ComponentSerialization.STREAM_CODEC.decode(buf);
    Component denyButton = ComponentSerialization.STREAM_CODEC.decode(buf);
    boolean skipIfAlreadyConsented = buf.readBoolean();

    return new ShowConsentWindow(
        title,
        body,
        width,
        height,
        confirmButton,
        denyButton,
        skipIfAlreadyConsented
    );
  }

  public static void handle(ShowConsentWindow msg) {
    // This runs before the validation below, so a player who has already consented skips the
    // window even when the rest of the packet is incomplete.
    if (msg.skipIfAlreadyConsented) {
      if (CobblemonUtils.hasConsented()) {
        return;
      }
    }

    if (msg == null
          || msg.title == null
          || msg.body == null
          || msg.confirmButton == null
          || msg.denyButton == null
          || msg.width <= 0
          || msg.height <= 0
          || Minecraft.getInstance().level == null
          || Minecraft.getInstance().isLocalServer()) {
      return;
    }

    new ConsentGui(
        msg.width,
        msg.height,
        msg.title,
        msg.body,
        msg.confirmButton,
        () -> {
          // The flag is saved before the reply is built, so the reply carries whatever
          // hasConsented returns after the save rather than a literal true.
          Config config = CobblemonUtils.getInstance(true);
          config.dataConsent = true;
          config.save();
          PacketProcessor.sendToServer(
              new OutboundPayload(
                  MESSAGE_ID,
                  new ShowConsentWindow(
                      CobblemonUtils.hasConsented()
                  ).encode()));
        },
        msg.denyButton,
        () -> {
          // The deny path mirrors the accept path, with dataConsent set to false.
          Config config = CobblemonUtils.getInstance(true);
          config.dataConsent = false;
          config.save();
          PacketProcessor.sendToServer(
              new OutboundPayload(
                  MESSAGE_ID,
                  new ShowConsentWindow(
                      CobblemonUtils.hasConsented()
                  ).encode()));
        }
    ).run();
  }
}
