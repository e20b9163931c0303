// Stand-in for Minecraft's FilledMapItem (intermediary class_1806), so this mod runs here; not the game's code.
package net.minecraft;

public class class_1806 {
}
