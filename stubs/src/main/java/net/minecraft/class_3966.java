// Stand-in for Minecraft's EntityHitResult (intermediary class_3966), so this mod runs here; not the game's code.
package net.minecraft;

// Where a use on an entity hit it; the mod only receives it in the entity-use callback.
public class class_3966 {
}
