// Stand-in for Minecraft's GenerationStep (intermediary class_2893), so this mod runs here; not the game's code.
package net.minecraft;

public class class_2893 {
    // The carving steps; only generator signatures name them here.
    public enum class_2894 {
    }
}
