// Stand-in for Minecraft's NbtList (intermediary class_2499), so this mod runs here; not the game's code.
package net.minecraft;

public class class_2499 {
}
