// Stand-in for Minecraft's TrackedData (intermediary class_2940), a key into an entity's data tracker, so this mod runs here; not the game's code.
package net.minecraft;

// Holds the value a tracker reads before anything was set for it.
public final class class_2940<T> {
    /**
     * The game's key carries an id and a handler but no default value.
     */
    private final T defaultValue;

    public class_2940(T defaultValue) { this.defaultValue = defaultValue; }

    T defaultValue() { return defaultValue; }
}
