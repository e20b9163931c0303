// Stand-in for Minecraft's LootPool (intermediary class_55), so this mod runs here; not the game's code.
package net.minecraft;

public class class_55 {
    public static class class_56 {
    }
}
