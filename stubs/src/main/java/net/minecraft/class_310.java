// Stand-in for Minecraft's MinecraftClient (intermediary class_310), so this mod runs here; not the game's code.
package net.minecraft;

public class class_310 {
}
