// Stand-in for Minecraft's StructureWorldAccess (intermediary class_5281), so this mod runs here; not the game's code.
package net.minecraft;

public class class_5281 {
}
