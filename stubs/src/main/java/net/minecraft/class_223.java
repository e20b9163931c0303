// Stand-in for Minecraft's MatchToolLootCondition (intermediary class_223), so this mod runs here; not the game's code.
package net.minecraft;

public class class_223 {
}
