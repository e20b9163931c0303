// Stand-in for Minecraft's VoxelShape (intermediary class_265), so this mod runs here; not the game's code.
package net.minecraft;

public class class_265 {
}
