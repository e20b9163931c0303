// Stand-in for Minecraft's MapDecoration (intermediary class_20), so this mod runs here; not the game's code.
package net.minecraft;

public class class_20 {
}
