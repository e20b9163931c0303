// Stand-in for Minecraft's CustomPayload (intermediary class_8710), so this mod runs here; not the game's code.
package net.minecraft;

public class class_8710 {
    public static class class_9154 {
    }
}
