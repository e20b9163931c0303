// Stand-in for Minecraft's VillagerProfession (intermediary class_3852), so this mod runs here; not the game's code.
package net.minecraft;

public class class_3852 {
}
