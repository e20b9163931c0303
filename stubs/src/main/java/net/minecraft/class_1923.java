// Stand-in for Minecraft's ChunkPos (intermediary class_1923), so this mod runs here; not the game's code.
package net.minecraft;

public class class_1923 {
}
