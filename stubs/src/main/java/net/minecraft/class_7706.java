// Stand-in for Minecraft's ItemGroups (intermediary class_7706), so this mod runs here; not the game's code.
package net.minecraft;

public final class class_7706 {
    public static final class_5321<class_1761> field_41059 = class_5321.method_29179(class_7924.field_44688, class_2960.method_60656("colored_blocks"));

    private class_7706() {
    }
}
