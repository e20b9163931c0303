// Stand-in for Minecraft's Identifier (intermediary class_2960), so this mod runs here; not the game's code.
package net.minecraft;

public class class_2960 {
}
