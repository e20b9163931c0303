// Stand-in for Minecraft's SimpleStructurePiece (intermediary class_3470), so this mod runs here; not the game's code.
package net.minecraft;

public class class_3470 {
}
