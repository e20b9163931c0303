// Stand-in for Minecraft's StructureType (intermediary class_7151), so this mod runs here; not the game's code.
package net.minecraft;

public class class_7151 {
}
