// Stand-in for Minecraft's TradeOffers (intermediary class_3853), so this mod runs here; not the game's code.
package net.minecraft;

public class class_3853 {
    public static class class_1652 {
    }
}
