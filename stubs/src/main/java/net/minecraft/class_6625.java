// Stand-in for Minecraft's StructureContext (intermediary class_6625), so this mod runs here; not the game's code.
package net.minecraft;

public class class_6625 {
}
