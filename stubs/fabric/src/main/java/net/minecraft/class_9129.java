/* Stand-in for the game class of this intermediary name: only the members that the mod uses. */
package net.minecraft;

import io.netty.buffer.ByteBuf;

public class class_9129 extends class_2540 {
    public class_9129(ByteBuf source, class_5455 registries) {
        super(source);
    }
}
