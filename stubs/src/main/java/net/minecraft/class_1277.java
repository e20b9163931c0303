// Stand-in for Minecraft's SimpleInventory (intermediary class_1277), so this mod runs here; not the game's code.
package net.minecraft;

public class class_1277 {
}
