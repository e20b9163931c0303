// Stand-in for Minecraft's Item (intermediary class_1792), so this mod runs here; not the game's code.
package net.minecraft;

public class class_1792 {
    public static class class_1793 {
    }
    public static class class_9635 {
    }
}
