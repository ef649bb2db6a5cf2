/* Stand-in for the game class of this name: only the members that the mod uses. */
package net.minecraft.network.chat;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;

/* Stand-in text codec: a text travels as its plain string. */
public class ComponentSerialization {
    public static final StreamCodec<RegistryFriendlyByteBuf, Component> STREAM_CODEC =
            StreamCodec.of((buf, text) -> buf.writeUtf(text.getString()), buf -> Component.literal(buf.readUtf()));
}
