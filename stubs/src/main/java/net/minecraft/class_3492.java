// Stand-in for Minecraft's StructurePlacementData (intermediary class_3492), so this mod runs here; not the game's code.
package net.minecraft;

public class class_3492 {
}
