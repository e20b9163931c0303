// Stand-in for Minecraft's Heightmap (intermediary class_2902), so this mod runs here; not the game's code.
package net.minecraft;

public class class_2902 {
    public static class class_2903 {
    }
}
