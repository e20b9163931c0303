// Stand-in for Minecraft's VoxelShapes (intermediary class_259), so this mod runs here; not the game's code.
package net.minecraft;

public class class_259 {
}
