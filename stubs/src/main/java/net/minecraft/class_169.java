// Stand-in for Minecraft's LootContextParameter (intermediary class_169), so this mod runs here; not the game's code.
package net.minecraft;

public class class_169 {
}
