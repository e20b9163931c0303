// Stand-in for Minecraft's Items (intermediary class_1802), so this mod runs here; not the game's code.
package net.minecraft;

public class class_1802 {
}
