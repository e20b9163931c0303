// Stand-in for Minecraft's NbtCompound (intermediary class_2487), so this mod runs here; not the game's code.
package net.minecraft;

public class class_2487 {
}
