// Stand-in for Minecraft's Vec3i (intermediary class_2382), so this mod runs here; not the game's code.
package net.minecraft;

public class class_2382 {
}
