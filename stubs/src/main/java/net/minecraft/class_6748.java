// Stand-in for Minecraft's Blender (intermediary class_6748), so this mod runs here; not the game's code.
package net.minecraft;

// Blending of new terrain into old chunks; the host blends nothing, so it holds nothing.
public class class_6748 {
}
