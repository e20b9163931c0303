// Stand-in for Minecraft's LootFunction (intermediary class_117), so this mod runs here; not the game's code.
package net.minecraft;

public class class_117 {
}
