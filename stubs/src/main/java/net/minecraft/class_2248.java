// Stand-in for Minecraft's Block (intermediary class_2248), so this mod runs here; not the game's code.
package net.minecraft;

public class class_2248 {
}
