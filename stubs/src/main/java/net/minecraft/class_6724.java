// Stand-in for Minecraft's SurfaceBuilder (intermediary class_6724), so this mod runs here; not the game's code.
package net.minecraft;

public class class_6724 {
}
