// Stand-in for Minecraft's MapState (intermediary class_22), so this mod runs here; not the game's code.
package net.minecraft;

public class class_22 {
}
