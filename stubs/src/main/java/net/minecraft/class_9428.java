// Stand-in for Minecraft's MapDecorationType (intermediary class_9428), so this mod runs here; not the game's code.
package net.minecraft;

public class class_9428 {
}
