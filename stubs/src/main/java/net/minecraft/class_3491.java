// Stand-in for Minecraft's StructureProcessor (intermediary class_3491), so this mod runs here; not the game's code.
package net.minecraft;

public class class_3491 {
}
