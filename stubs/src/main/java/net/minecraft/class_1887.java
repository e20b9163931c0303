// Stand-in for Minecraft's Enchantment (intermediary class_1887), so this mod runs here; not the game's code.
package net.minecraft;

// An enchantment; it is known by its registry entry and key.
public final class class_1887 {
}
