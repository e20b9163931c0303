// Stand-in for Minecraft's Vec3d (intermediary class_243), so this mod runs here; not the game's code.
package net.minecraft;

public class class_243 {
}
