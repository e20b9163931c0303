// Stand-in for Minecraft's PointedDripstoneBlock (intermediary class_5689), so this mod runs here; not the game's code.
package net.minecraft;

public class class_5689 {
}
