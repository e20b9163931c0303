// Stand-in for Minecraft's StructureAccessor (intermediary class_5138), so this mod runs here; not the game's code.
package net.minecraft;

public class class_5138 {
}
