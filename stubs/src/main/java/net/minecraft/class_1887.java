// Stand-in for Minecraft's Enchantment (intermediary class_1887), so this mod runs here; not the game's code.
package net.minecraft;

public class class_1887 {
}
