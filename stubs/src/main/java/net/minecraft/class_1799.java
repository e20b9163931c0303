// Stand-in for Minecraft's ItemStack (intermediary class_1799), so this mod runs here; not the game's code.
package net.minecraft;

public class class_1799 {
}
