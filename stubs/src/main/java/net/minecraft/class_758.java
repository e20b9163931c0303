// Stand-in for Minecraft's BackgroundRenderer (intermediary class_758), so this mod runs here; not the game's code.
package net.minecraft;

public class class_758 {
}
