// Stand-in for Minecraft's StructureTemplateManager (intermediary class_3485), so this mod runs here; not the game's code.
package net.minecraft;

public class class_3485 {
}
