// Stand-in for Minecraft's EnumProperty (intermediary class_2754), so this mod runs here; not the game's code.
package net.minecraft;

public class class_2754 {
}
