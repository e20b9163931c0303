// Stand-in for Minecraft's ChunkStatus (intermediary class_2806), so this mod runs here; not the game's code.
package net.minecraft;

public class class_2806 {
}
