// Stand-in for Minecraft's ConstantLootNumberProvider (intermediary class_44), so this mod runs here; not the game's code.
package net.minecraft;

public class class_44 {
}
