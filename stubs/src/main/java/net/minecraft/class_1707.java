// Stand-in for Minecraft's GenericContainerScreenHandler (intermediary class_1707), so this mod runs here; not the game's code.
package net.minecraft;

public class class_1707 {
}
