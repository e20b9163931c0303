// Stand-in for Minecraft's EnchantmentHelper (intermediary class_1890), so this mod runs here; not the game's code.
package net.minecraft;

public class class_1890 {
}
