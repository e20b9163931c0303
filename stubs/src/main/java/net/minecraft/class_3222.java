// Stand-in for Minecraft's ServerPlayerEntity (intermediary class_3222), so this mod runs here; not the game's code.
package net.minecraft;

public class class_3222 {
}
