/* Stand-in for the game class of this intermediary name: only the members that the mod uses. */
package net.minecraft;

public class class_355 {
    private class_2561 field_2153;
    private class_2561 field_2154;

    public void method_1924(class_2561 footer) {
        this.field_2154 = footer;
    }

    public void method_1925(class_2561 header) {
        this.field_2153 = header;
    }
}
