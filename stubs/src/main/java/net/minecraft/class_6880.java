// Stand-in for Minecraft's RegistryEntry (intermediary class_6880), so this mod runs here; not the game's code.
package net.minecraft;

public class class_6880 {
    public static class class_6883 {
    }
}
