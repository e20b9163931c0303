// Stand-in for Minecraft's StructureTemplate (intermediary class_3499), so this mod runs here; not the game's code.
package net.minecraft;

public class class_3499 {
    public static class class_3501 {
    }
}
