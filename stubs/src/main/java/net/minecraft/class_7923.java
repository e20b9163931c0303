// Stand-in for Minecraft's Registries (intermediary class_7923), so this mod runs here; not the game's code.
package net.minecraft;

public class class_7923 {
}
