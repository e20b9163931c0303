// Stand-in for Minecraft's SpawnReason (intermediary class_3730), so this mod runs here; not the game's code.
package net.minecraft;

// Why an entity is being spawned: field_16459 natural spawning, field_16472 chunk generation.
public enum class_3730 {
    field_16459,
    field_16472
}
