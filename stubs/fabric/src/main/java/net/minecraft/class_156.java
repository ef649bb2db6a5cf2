/* Stand-in for the game class of this intermediary name: only the members that the mod uses. */
package net.minecraft;

import java.util.UUID;

public class class_156 {
    public static final UUID field_25140 = new UUID(0L, 0L);
}
