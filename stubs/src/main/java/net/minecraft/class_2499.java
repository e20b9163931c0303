// Stand-in for Minecraft's NbtList (intermediary class_2499), a list node of the NBT tree, so this mod runs here; not the game's code.
package net.minecraft;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class class_2499 extends AbstractList<class_2520> implements class_2520 {
    private final List<class_2520> items = new ArrayList<>();

    @Override
    public byte method_10711() { return 9; }

    // Type id of the elements, 0 while empty.
    byte elementType() { return items.isEmpty() ? 0 : items.get(0).method_10711(); }

    public class_2487 method_10602(int index) {
        return index >= 0 && index < items.size() && items.get(index) instanceof class_2487 c ? c : new class_2487();
    }

    @Override
    public class_2520 get(int index) { return items.get(index); }

    @Override
    public class_2520 set(int index, class_2520 element) { return items.set(index, element); }

    /**
     * Accepts elements of any type, unlike Minecraft's list, which refuses one whose type differs
     * from the list's.
     */
    @Override
    public void add(int index, class_2520 element) { items.add(index, element); }

    @Override
    public class_2520 remove(int index) { return items.remove(index); }

    @Override
    public int size() { return items.size(); }
}
