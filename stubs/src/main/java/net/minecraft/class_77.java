// Stand-in for Minecraft's ItemEntry (intermediary class_77), so this mod runs here; not the game's code.
package net.minecraft;

public class class_77 {
}
