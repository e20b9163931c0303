// Stand-in for Minecraft's ItemPredicate (intermediary class_2073), so this mod runs here; not the game's code.
package net.minecraft;

public class class_2073 {
    public static class class_2074 {
    }
}
