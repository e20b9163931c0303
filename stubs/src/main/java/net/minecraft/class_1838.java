// Stand-in for Minecraft's ItemUsageContext (intermediary class_1838), so this mod runs here; not the game's code.
package net.minecraft;

public class class_1838 {
}
