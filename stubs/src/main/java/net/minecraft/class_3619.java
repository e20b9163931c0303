// Stand-in for Minecraft's PistonBehavior (intermediary class_3619), so this mod runs here; not the game's code.
package net.minecraft;

public class class_3619 {
}
