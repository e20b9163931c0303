// Stand-in for Minecraft's ServerPlayNetworkHandler (intermediary class_3244), so this mod runs here; not the game's code.
package net.minecraft;

public class class_3244 {
}
