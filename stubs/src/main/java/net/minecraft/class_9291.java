// Stand-in for Minecraft's LodestoneTrackerComponent (intermediary class_9291), so this mod runs here; not the game's code.
package net.minecraft;

public class class_9291 {
}
