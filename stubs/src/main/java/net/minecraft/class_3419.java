// Stand-in for Minecraft's SoundCategory (intermediary class_3419), so this mod runs here; not the game's code.
package net.minecraft;

public class class_3419 {
}
