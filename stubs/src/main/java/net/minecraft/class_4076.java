// Stand-in for Minecraft's ChunkSectionPos (intermediary class_4076), so this mod runs here; not the game's code.
package net.minecraft;

public class class_4076 {
}
