// Stand-in for Minecraft's MapColorComponent (intermediary class_9294), so this mod runs here; not the game's code.
package net.minecraft;

public class class_9294 {
}
