// Stand-in for Minecraft's RandomChanceLootCondition (intermediary class_219), so this mod runs here; not the game's code.
package net.minecraft;

public class class_219 {
}
