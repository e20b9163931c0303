// Stand-in for Minecraft's ChunkRegion (intermediary class_3233), so this mod runs here; not the game's code.
package net.minecraft;

// The chunks around one being generated; only generator signatures name it here.
public class class_3233 {
}
