// Stand-in for Minecraft's RegistryEntryList (intermediary class_6885), so this mod runs here; not the game's code.
package net.minecraft;

public class class_6885 {
}
