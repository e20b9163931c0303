// Stand-in for Minecraft's TeleportTarget (intermediary class_5454), so this mod runs here; not the game's code.
package net.minecraft;

public class class_5454 {
}
