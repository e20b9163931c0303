// Stand-in for Minecraft's Box (intermediary class_238), so this mod runs here; not the game's code.
package net.minecraft;

public class class_238 {
}
