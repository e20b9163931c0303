// Stand-in for Minecraft's Portal (intermediary class_9797), so this mod runs here; not the game's code.
package net.minecraft;

public class class_9797 {
    public static class class_9798 {
    }
}
