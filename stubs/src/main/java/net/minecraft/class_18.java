// Stand-in for Minecraft's PersistentState (intermediary class_18), so this mod runs here; not the game's code.
package net.minecraft;

public class class_18 {
    public static class class_8645 {
    }
}
