// Stand-in for Minecraft's LootContext (intermediary class_47), so this mod runs here; not the game's code.
package net.minecraft;

public class class_47 {
}
