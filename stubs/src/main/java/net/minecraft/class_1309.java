// Stand-in for Minecraft's LivingEntity (intermediary class_1309), so this mod runs here; not the game's code.
package net.minecraft;

public class class_1309 {
}
