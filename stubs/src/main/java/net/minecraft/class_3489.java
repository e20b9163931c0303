// Stand-in for Minecraft's ItemTags (intermediary class_3489), so this mod runs here; not the game's code.
package net.minecraft;

public class class_3489 {
}
