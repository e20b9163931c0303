// Stand-in for Minecraft's BlockPos (intermediary class_2338), so this mod runs here; not the game's code.
package net.minecraft;

public class class_2338 {
    public static class class_2339 {
    }
}
