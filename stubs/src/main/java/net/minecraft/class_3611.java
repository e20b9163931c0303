// Stand-in for Minecraft's Fluid (intermediary class_3611), so this mod runs here; not the game's code.
package net.minecraft;

public class class_3611 {
}
