// Stand-in for Minecraft's Structure (intermediary class_3195), so this mod runs here; not the game's code.
package net.minecraft;

public class class_3195 {
    public static class class_7149 {
    }
    public static class class_7150 {
    }
    public static class class_7302 {
    }
}
