// Stand-in for Minecraft's Registry (intermediary class_2378), so this mod runs here; not the game's code.
package net.minecraft;

public class class_2378 {
}
