// Stand-in for Minecraft's Screen (intermediary class_437), so this mod runs here; not the game's code.
package net.minecraft;

// A client screen with its title.
public abstract class class_437 {
    protected final class_2561 field_22785;

    protected class_437(class_2561 title) { this.field_22785 = title; }
}
