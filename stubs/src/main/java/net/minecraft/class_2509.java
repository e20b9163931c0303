// Stand-in for Minecraft's NbtOps (intermediary class_2509), so this mod runs here; not the game's code.
package net.minecraft;

public class class_2509 {
}
