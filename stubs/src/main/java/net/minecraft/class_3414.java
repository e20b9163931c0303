// Stand-in for Minecraft's SoundEvent (intermediary class_3414), so this mod runs here; not the game's code.
package net.minecraft;

// A sound, known by its id.
public final class class_3414 {
    private final class_2960 id;

    public class_3414(class_2960 id) { this.id = id; }

    @Override
    public String toString() { return id.toString(); }
}
