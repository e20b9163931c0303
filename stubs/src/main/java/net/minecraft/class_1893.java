// Stand-in for Minecraft's Enchantments (intermediary class_1893), so this mod runs here; not the game's code.
package net.minecraft;

public final class class_1893 {
    public static final class_5321<class_1887> field_9130 = class_5321.method_29179(class_7924.field_41265, class_2960.method_60656("fortune"));

    private class_1893() {
    }
}
