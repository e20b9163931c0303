// Stand-in for Minecraft's ClientPlayNetworkHandler (intermediary class_634), so this mod runs here; not the game's code.
package net.minecraft;

// The client's end of the play connection; the mod only receives it in the disconnect event.
public class class_634 {
}
