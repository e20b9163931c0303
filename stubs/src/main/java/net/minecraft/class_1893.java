// Stand-in for Minecraft's Enchantments (intermediary class_1893), so this mod runs here; not the game's code.
package net.minecraft;

public class class_1893 {
}
