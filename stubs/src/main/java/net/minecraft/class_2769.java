// Stand-in for Minecraft's Property (intermediary class_2769), a block state property with a fixed list of values, so this mod runs here; not the game's code.
package net.minecraft;

import java.util.List;

/**
 * Properties equal only by identity here; the game's properties compare by name and values.
 */
public abstract class class_2769<T extends Comparable<T>> {
    private final String name;
    private final List<T> values;

    protected class_2769(String name, List<T> values) {
        this.name = name;
        this.values = List.copyOf(values);
    }

    public List<T> method_11898() {
        return values;
    }

    @Override
    public String toString() {
        return name;
    }
}
