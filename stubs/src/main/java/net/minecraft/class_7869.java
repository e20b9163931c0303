// Stand-in for Minecraft's StructurePlacementCalculator (intermediary class_7869), so this mod runs here; not the game's code.
package net.minecraft;

public class class_7869 {
}
