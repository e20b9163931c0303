// Stand-in for Minecraft's Thickness (intermediary class_5691), so this mod runs here; not the game's code.
package net.minecraft;

public class class_5691 {
}
