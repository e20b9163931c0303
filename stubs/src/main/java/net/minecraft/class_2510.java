// Stand-in for Minecraft's StairsBlock (intermediary class_2510), so this mod runs here; not the game's code.
package net.minecraft;

public class class_2510 {
}
