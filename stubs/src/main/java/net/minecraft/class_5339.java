// Stand-in for Minecraft's LootFunctionType (intermediary class_5339), so this mod runs here; not the game's code.
package net.minecraft;

public class class_5339 {
}
