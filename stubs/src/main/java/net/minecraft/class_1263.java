// Stand-in for Minecraft's Inventory (intermediary class_1263), so this mod runs here; not the game's code.
package net.minecraft;

public class class_1263 {
}
