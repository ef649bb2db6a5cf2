/* Stand-in for the game class of this intermediary name: only the members that the mod uses. */
package net.minecraft;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

/* Stand-in decoder: reads a string packet id and hands the rest to the registered reader;
   bytes left over after a read make the packet bad, as in the game. */
public class class_2543 {
    private final class_2539 field_11716 = class_2539.field_20590;
    private final Map<String, Function<ByteBuf, class_2596<?>>> readers;

    public class_2543(Map<String, Function<ByteBuf, class_2596<?>>> readers) {
        this.readers = readers;
    }

    public void decode(ChannelHandlerContext context, ByteBuf buf, List<Object> objects) throws Exception {
        int i = buf.readableBytes();
        class_2596<?> packet = readers.get(new class_2540(buf).method_19772()).apply(buf);
        class_9145<?> packetType = packet.method_55846();
        if (buf.readableBytes() > 0) {
            throw new java.io.IOException("Packet " + field_11716.method_10785() + "/" + packetType.comp_2231() + " was larger than I expected, found " + buf.readableBytes() + " bytes extra of " + i);
        }
        objects.add(packet);
    }
}
