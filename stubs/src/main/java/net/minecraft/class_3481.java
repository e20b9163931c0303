// Stand-in for Minecraft's BlockTags (intermediary class_3481), so this mod runs here; not the game's code.
package net.minecraft;

public class class_3481 {
}
