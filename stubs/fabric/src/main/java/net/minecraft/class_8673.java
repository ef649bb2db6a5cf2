/* Stand-in for the game class of this intermediary name: only the members that the mod uses. */
package net.minecraft;

public abstract class class_8673 {
    protected final class_310 field_45588;
    protected final class_2535 field_45589;

    protected class_8673(class_310 client, class_2535 connection, class_8675 connectionState) {
        this.field_45588 = client;
        this.field_45589 = connection;
    }
}
