/* Stand-in for the game class of this intermediary name: only the members that the mod uses. */
package net.minecraft;

/* Stand-in for a server list entry. */
public class class_642 {
    public String field_3752;
    public String field_3761;
    private class_8678 field_45608;
    private class_643 resourcePackPolicy = class_643.field_3768;

    public class_642(String name, String address, class_8678 type) {
        this.field_3752 = name;
        this.field_3761 = address;
        this.field_45608 = type;
    }

    public boolean method_2994() {
        return field_45608 == class_8678.field_45609;
    }

    public void method_2995(class_643 policy) {
        this.resourcePackPolicy = policy;
    }

    /**
     * Writes only the name and ip, where the game also saves the resource pack policy, so an entry
     * that is saved and loaded again comes back with the default policy.
     */
    public class_2487 method_2992() {
        class_2487 nbt = new class_2487();
        nbt.method_10582("name", field_3752);
        nbt.method_10582("ip", field_3761);
        return nbt;
    }

    public static class_642 method_2993(class_2487 root) {
        return new class_642(root.method_10558("name"), root.method_10558("ip"), class_8678.field_45611);
    }

    public void method_2996(class_642 serverInfo) {
        this.field_3752 = serverInfo.field_3752;
        this.field_3761 = serverInfo.field_3761;
        this.field_45608 = serverInfo.field_45608;
        this.resourcePackPolicy = serverInfo.resourcePackPolicy;
    }

    @Override
    public String toString() {
        return field_3752 + " (" + field_3761 + ", " + field_45608 + ", " + resourcePackPolicy + ")";
    }

    public enum class_8678 {
        field_45609, field_45610, field_45611
    }

    public enum class_643 {
        field_3768, field_3767, field_3769
    }
}
