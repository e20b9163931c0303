// Stand-in for Minecraft's ItemGroups (intermediary class_7706), so this mod runs here; not the game's code.
package net.minecraft;

public class class_7706 {
}
