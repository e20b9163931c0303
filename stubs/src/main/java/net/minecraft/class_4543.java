// Stand-in for Minecraft's BiomeAccess (intermediary class_4543), so this mod runs here; not the game's code.
package net.minecraft;

// Biome lookup at block positions; only generator signatures name it here.
public class class_4543 {
}
