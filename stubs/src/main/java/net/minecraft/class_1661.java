// Stand-in for Minecraft's PlayerInventory (intermediary class_1661), so this mod runs here; not the game's code.
package net.minecraft;

public class class_1661 {
}
