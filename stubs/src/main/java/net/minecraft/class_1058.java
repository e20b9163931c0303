// Stand-in for Minecraft's Sprite (intermediary class_1058), so this mod runs here; not the game's code.
package net.minecraft;

// A texture of the particle atlas, known by its id.
public final class class_1058 {
    private final class_2960 id;

    public class_1058(class_2960 id) { this.id = id; }

    @Override
    public String toString() { return id.toString(); }
}
