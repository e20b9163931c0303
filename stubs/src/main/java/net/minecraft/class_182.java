// Stand-in for Minecraft's TableBonusLootCondition (intermediary class_182), so this mod runs here; not the game's code.
package net.minecraft;

public class class_182 {
}
