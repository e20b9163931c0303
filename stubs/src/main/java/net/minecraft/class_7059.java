// Stand-in for Minecraft's StructureSet (intermediary class_7059), so this mod runs here; not the game's code.
package net.minecraft;

public class class_7059 {
    public static class class_7060 {
    }
}
