// Stand-in for Minecraft's WorldAccess (intermediary class_1936), so this mod runs here; not the game's code.
package net.minecraft;

public class class_1936 {
}
