// Stand-in for Minecraft's LootContextParameter (intermediary class_169), so this mod runs here; not the game's code.
package net.minecraft;

// A named value a loot context may carry, typed by T.
public class class_169<T> {
    private final class_2960 id;

    public class_169(class_2960 id) {
        this.id = id;
    }

    @Override
    public String toString() {
        return "<parameter " + id + ">";
    }
}
