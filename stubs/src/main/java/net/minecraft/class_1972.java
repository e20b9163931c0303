// Stand-in for Minecraft's BiomeKeys (intermediary class_1972), so this mod runs here; not the game's code.
package net.minecraft;

public class class_1972 {
}
