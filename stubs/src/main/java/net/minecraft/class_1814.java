// Stand-in for Minecraft's Rarity (intermediary class_1814), so this mod runs here; not the game's code.
package net.minecraft;

public class class_1814 {
}
