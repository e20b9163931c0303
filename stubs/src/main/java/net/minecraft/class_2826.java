// Stand-in for Minecraft's ChunkSection (intermediary class_2826), so this mod runs here; not the game's code.
package net.minecraft;

public class class_2826 {
}
