// Stand-in for Minecraft's ItemEntity (intermediary class_1542), so this mod runs here; not the game's code.
package net.minecraft;

public class class_1542 {
}
