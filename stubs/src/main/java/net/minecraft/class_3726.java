// Stand-in for Minecraft's ShapeContext (intermediary class_3726), so this mod runs here; not the game's code.
package net.minecraft;

public class class_3726 {
}
