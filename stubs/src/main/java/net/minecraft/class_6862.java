// Stand-in for Minecraft's TagKey (intermediary class_6862), so this mod runs here; not the game's code.
package net.minecraft;

public class class_6862 {
}
