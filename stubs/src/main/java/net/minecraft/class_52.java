// Stand-in for Minecraft's LootTable (intermediary class_52), so this mod runs here; not the game's code.
package net.minecraft;

public class class_52 {
    public static class class_53 {
    }
}
