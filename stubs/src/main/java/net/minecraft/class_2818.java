// Stand-in for Minecraft's WorldChunk (intermediary class_2818), so this mod runs here; not the game's code.
package net.minecraft;

public class class_2818 {
}
