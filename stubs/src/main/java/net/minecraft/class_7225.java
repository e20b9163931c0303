// Stand-in for Minecraft's RegistryWrapper (intermediary class_7225), so this mod runs here; not the game's code.
package net.minecraft;

public class class_7225 {
    public static class class_7874 {
    }
}
