// Stand-in for Minecraft's StructureWorldAccess (intermediary class_5281), so this mod runs here; not the game's code.
package net.minecraft;

// The world structure pieces are placed into.
public interface class_5281 extends class_5425 {
}
