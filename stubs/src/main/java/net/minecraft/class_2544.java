// Stand-in for Minecraft's WallBlock (intermediary class_2544), so this mod runs here; not the game's code.
package net.minecraft;

public class class_2544 {
}
