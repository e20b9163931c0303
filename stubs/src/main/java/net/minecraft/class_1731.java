// Stand-in for Minecraft's CraftingResultInventory (intermediary class_1731), so this mod runs here; not the game's code.
package net.minecraft;

public class class_1731 {
}
