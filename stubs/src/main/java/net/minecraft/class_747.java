// Stand-in for Minecraft's SimpleNamedScreenHandlerFactory (intermediary class_747), so this mod runs here; not the game's code.
package net.minecraft;

public class class_747 {
}
