// Stand-in for Minecraft's DataFixTypes (intermediary class_4284), so this mod runs here; not the game's code.
package net.minecraft;

public class class_4284 {
}
