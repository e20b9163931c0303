// Stand-in for Minecraft's ScreenHandlerType (intermediary class_3917), so this mod runs here; not the game's code.
package net.minecraft;

public class class_3917 {
}
