// Stand-in for Minecraft's ReadableContainer (intermediary class_7522), so this mod runs here; not the game's code.
package net.minecraft;

public class class_7522 {
}
