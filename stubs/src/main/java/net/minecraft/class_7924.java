// Stand-in for Minecraft's RegistryKeys (intermediary class_7924), so this mod runs here; not the game's code.
package net.minecraft;

public class class_7924 {
}
