// Stand-in for Minecraft's StructureProcessorType (intermediary class_3828), so this mod runs here; not the game's code.
package net.minecraft;

public class class_3828 {
}
