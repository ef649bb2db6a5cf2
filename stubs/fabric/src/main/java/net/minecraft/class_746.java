/* Stand-in for the game class of this intermediary name: only the members that the mod uses. */
package net.minecraft;

public class class_746 {
    public final class_634 field_3944;

    public class_746(class_634 handler) {
        this.field_3944 = handler;
    }
}
