// Stand-in for Minecraft's NbtHelper (intermediary class_2512), so this mod runs here; not the game's code.
package net.minecraft;

public class class_2512 {
}
