// Stand-in for Minecraft's StateManager (intermediary class_2689), so this mod runs here; not the game's code.
package net.minecraft;

public class class_2689 {
    public static class class_2690 {
    }
}
