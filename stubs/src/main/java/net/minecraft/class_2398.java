// Stand-in for Minecraft's ParticleTypes (intermediary class_2398), so this mod runs here; not the game's code.
package net.minecraft;

public class class_2398 {
}
