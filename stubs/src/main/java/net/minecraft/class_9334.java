// Stand-in for Minecraft's DataComponentTypes (intermediary class_9334), so this mod runs here; not the game's code.
package net.minecraft;

public class class_9334 {
}
