// Stand-in for Minecraft's MapColorComponent (intermediary class_9294), so this mod runs here; not the game's code.
package net.minecraft;

public record class_9294(int rgb) {
}
