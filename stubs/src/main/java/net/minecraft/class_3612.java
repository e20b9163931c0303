// Stand-in for Minecraft's Fluids (intermediary class_3612), so this mod runs here; not the game's code.
package net.minecraft;

public class class_3612 {
}
