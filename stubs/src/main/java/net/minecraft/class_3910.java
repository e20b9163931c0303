// Stand-in for Minecraft's CartographyTableScreenHandler (intermediary class_3910), so this mod runs here; not the game's code.
package net.minecraft;

public class class_3910 {
}
