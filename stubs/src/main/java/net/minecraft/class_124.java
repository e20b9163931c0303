// Stand-in for Minecraft's Formatting (intermediary class_124), so this mod runs here; not the game's code.
package net.minecraft;

public class class_124 {
}
