// Stand-in for Minecraft's StructurePiece (intermediary class_3443), so this mod runs here; not the game's code.
package net.minecraft;

public class class_3443 {
}
