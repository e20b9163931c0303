// Stand-in for Minecraft's Biome (intermediary class_1959), so this mod runs here; not the game's code.
package net.minecraft;

// A biome; the mod only names biomes by key and entry, never reads one.
public class class_1959 {
}
