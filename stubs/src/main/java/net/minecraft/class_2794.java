// Stand-in for Minecraft's ChunkGenerator (intermediary class_2794), so this mod runs here; not the game's code.
package net.minecraft;

public class class_2794 {
}
