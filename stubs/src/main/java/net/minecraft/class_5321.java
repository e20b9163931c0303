// Stand-in for Minecraft's RegistryKey (intermediary class_5321), so this mod runs here; not the game's code.
package net.minecraft;

public class class_5321 {
}
