// Stand-in for Minecraft's TranslatableTextContent (intermediary class_2588), so this mod runs here; not the game's code.
package net.minecraft;

public class class_2588 {
}
