// Stand-in for Minecraft's RenderLayer (intermediary class_1921), so this mod runs here; not the game's code.
package net.minecraft;

public class class_1921 {
}
