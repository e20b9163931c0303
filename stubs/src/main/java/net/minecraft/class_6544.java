// Stand-in for Minecraft's MultiNoiseUtil (intermediary class_6544), so this mod runs here; not the game's code.
package net.minecraft;

public class class_6544 {
    public static class class_4762 {
    }
    public static class class_6546 {
    }
    public static class class_6552 {
    }
}
