/*
 * Carries the consent prompt in both directions as message id 3. decode reads what the server
 * sends: title, body, width, height, confirm label, deny label and a skip flag. encode writes only
 * the accepted boolean, for the reply. handle returns early if the skip flag is set and consent is
 * already stored. Otherwise it needs every text non-null, both sizes positive, a non-null
 * field_1687 and method_47392 false before it opens a ConsentGui. Each button stores its choice in
 * the config, saves it, and sends the stored consent state back.
 */
package com.obtarix.complexclient.core.network.data.packets.payloads;

import com.obtarix.api.OutboundPayload;
import com.obtarix.complexclient.core.network.data.PacketProcessor;
import com.obtarix.complexclient.core.network.data.mods.ServerConfigUtils;
import com.obtarix.complexclient.core.network.data.overlay.ConsentGui;
import com.obtarix.complexclient.core.network.data.server.Config;

import io.netty.buffer.Unpooled;

import java.util.Arrays;

import net.minecraft.class_2540;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_8824;
import net.minecraft.class_9129;

public class ShowConsentWindow {
    public static final int MESSAGE_ID = 3;

    private class_2561 title;
    private class_2561 body;
    private int width;
    private int height;
    private class_2561 confirmButton;
    private class_2561 denyButton;
    private boolean skipIfAlreadyConsented;
    /**
     * Only this field is encoded; the prompt fields are used on the receiving side only.
     */
    public boolean accepted;

    public ShowConsentWindow(){

    }

    public ShowConsentWindow(boolean accepted){
        this.accepted = accepted;
    }

    public ShowConsentWindow(class_2561 title, class_2561 body, int width, int height, class_2561 confirmButton, class_2561 denyButton, boolean skipIfAlreadyConsented){
        this.title = title;
        this.body = body;
        this.width = width;
        this.height = height;
        this.confirmButton = confirmButton;
        this.denyButton = denyButton;
        this.skipIfAlreadyConsented = skipIfAlreadyConsented;
    }

    public byte[] encode() {
        class_2540 buf = new class_2540(Unpooled.buffer());
        buf.method_52964(this.accepted);
        return Arrays.copyOf(buf.array(), buf.writerIndex());
    }

    public static ShowConsentWindow decode(byte[] data) {
        // field_1687 is dereferenced here, so decode needs it to be non-null; reads must follow
        // the sender's exact order.
        class_9129 buf = new class_9129(Unpooled.copiedBuffer(data), class_310.method_1551().field_1687.method_30349());
        class_2561 title = class_8824.field_48540.decode(buf);
        class_2561 body = class_8824.field_48540.decode(buf);
        int width = buf.readInt();
        int height = buf.readInt();
        class_2561 confirmButton = class_8824.field_48540.decode(buf);
        class_2561 denyButton = class_8824.field_48540.decode(buf);
        boolean skipIfAlreadyConsented = buf.readBoolean();
        return new ShowConsentWindow(title, body, width, height, confirmButton, denyButton, skipIfAlreadyConsented);
    }

    public static void handle(ShowConsentWindow message) {
        // A null message falls through this check, and the next check then stops it.
        if (message != null && message.skipIfAlreadyConsented && ServerConfigUtils.hasConsented()){
            return;
        }
        if (message != null
                && message.title != null && message.body != null && message.confirmButton != null && message.denyButton != null && message.width > 0 && message.height > 0) {
            if (class_310.method_1551().field_1687 != null) {
                if (!class_310.method_1551().method_47392()) {
                    // The confirm label and the callback that sets consent go into the left slot,
                    // which ConsentGui also runs on its own if a text is null; the null checks
                    // above stop that path here.
                    ConsentGui s = new ConsentGui(message.width, message.height, message.title, message.body, message.confirmButton, () -> {
                        Config config = ServerConfigUtils.getInstance(true);
                        config.dataConsent = true;
                        config.save();
                        // The reply reads hasConsented() after the save, so it sends the stored
                        // state and not a fixed value.
                        PacketProcessor.sendToServer(new OutboundPayload(ShowConsentWindow.MESSAGE_ID, new ShowConsentWindow(ServerConfigUtils.hasConsented()).encode()));
                    }, message.denyButton, () -> {
                        Config config = ServerConfigUtils.getInstance(true);
                        config.dataConsent = false;
                        config.save();
                        PacketProcessor.sendToServer(new OutboundPayload(ShowConsentWindow.MESSAGE_ID, new ShowConsentWindow(ServerConfigUtils.hasConsented()).encode()));
                    });
                    s.run();
                }
            }
        }
    }
}
