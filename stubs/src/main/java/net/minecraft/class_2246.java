// Stand-in for Minecraft's Blocks (intermediary class_2246), so this mod runs here; not the game's code.
package net.minecraft;

public class class_2246 {
}
