// Stand-in for Minecraft's Chunk (intermediary class_2791), so this mod runs here; not the game's code.
package net.minecraft;

public class class_2791 {
}
