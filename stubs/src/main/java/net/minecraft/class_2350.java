// Stand-in for Minecraft's Direction (intermediary class_2350), so this mod runs here; not the game's code.
package net.minecraft;

public class class_2350 {
    public static class class_2351 {
    }
}
