// Stand-in for Minecraft's VerticalSurfaceType (intermediary class_5932), so this mod runs here; not the game's code.
package net.minecraft;

public class class_5932 {
}
