// Stand-in for Minecraft's MaterialRules (intermediary class_6686), so this mod runs here; not the game's code.
package net.minecraft;

public class class_6686 {
    public static class class_6708 {
    }
}
