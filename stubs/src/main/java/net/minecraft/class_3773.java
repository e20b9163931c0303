// Stand-in for Minecraft's StructurePieceType (intermediary class_3773), so this mod runs here; not the game's code.
package net.minecraft;

public class class_3773 {
}
