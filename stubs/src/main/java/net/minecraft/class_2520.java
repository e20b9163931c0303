// Stand-in for Minecraft's NbtElement (intermediary class_2520), so this mod runs here; not the game's code.
package net.minecraft;

public class class_2520 {
}
