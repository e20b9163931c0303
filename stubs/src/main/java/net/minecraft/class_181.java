// Stand-in for Minecraft's LootContextParameters (intermediary class_181), so this mod runs here; not the game's code.
package net.minecraft;

public class class_181 {
}
