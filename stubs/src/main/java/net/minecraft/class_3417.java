// Stand-in for Minecraft's SoundEvents (intermediary class_3417), so this mod runs here; not the game's code.
package net.minecraft;

public class class_3417 {
}
