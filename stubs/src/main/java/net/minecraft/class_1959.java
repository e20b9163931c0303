// Stand-in for Minecraft's Biome (intermediary class_1959), so this mod runs here; not the game's code.
package net.minecraft;

public class class_1959 {
}
