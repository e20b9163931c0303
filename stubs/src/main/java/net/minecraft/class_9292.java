// Stand-in for Minecraft's MapDecorationsComponent (intermediary class_9292), so this mod runs here; not the game's code.
package net.minecraft;

public class class_9292 {
    public static class class_9293 {
    }
}
