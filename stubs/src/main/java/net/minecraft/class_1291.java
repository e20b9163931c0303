// Stand-in for Minecraft's StatusEffect (intermediary class_1291), so this mod runs here; not the game's code.
package net.minecraft;

// A kind of status effect, known by its name.
public class class_1291 {
    private final String name;

    public class_1291(String name) { this.name = name; }

    @Override
    public String toString() { return name; }
}
