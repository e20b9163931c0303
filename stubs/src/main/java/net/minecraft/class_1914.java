// Stand-in for Minecraft's TradeOffer (intermediary class_1914), so this mod runs here; not the game's code.
package net.minecraft;

public class class_1914 {
}
