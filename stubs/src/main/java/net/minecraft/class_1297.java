// Stand-in for Minecraft's Entity (intermediary class_1297), so this mod runs here; not the game's code.
package net.minecraft;

public class class_1297 {
    public static class class_5529 {
    }
}
