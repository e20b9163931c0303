// Stand-in for Minecraft's AbstractBlock (intermediary class_4970), so this mod runs here; not the game's code.
package net.minecraft;

public class class_4970 {
    public static class class_2250 {
    }
    public static class class_2251 {
    }
}
