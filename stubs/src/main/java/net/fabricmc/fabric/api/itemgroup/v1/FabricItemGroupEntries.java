// Stand-in for net.fabricmc.fabric.api.itemgroup.v1.FabricItemGroupEntries, so this mod runs here; not the real library's code.
package net.fabricmc.fabric.api.itemgroup.v1;

import java.util.List;

import net.minecraft.class_1761;
import net.minecraft.class_1799;
import net.minecraft.class_1935;

// A tab's stacks as the host collected them, open to changes: those shown in the tab and those found by search.
public class FabricItemGroupEntries implements class_1761.class_7704 {
    private final List<class_1799> displayStacks;
    private final List<class_1799> searchTabStacks;

    public FabricItemGroupEntries(List<class_1799> displayStacks, List<class_1799> searchTabStacks) {
        this.displayStacks = displayStacks;
        this.searchTabStacks = searchTabStacks;
    }

    public List<class_1799> getDisplayStacks() {
        return displayStacks;
    }

    public List<class_1799> getSearchTabStacks() {
        return searchTabStacks;
    }

    @Override
    public void add(class_1799 stack) {
        // Always fills both lists; Fabric's class also takes a visibility to fill just one, and
        // has prepend and addBefore.
        displayStacks.add(stack);
        searchTabStacks.add(stack);
    }

    // Inserts the items right after the last stack of afterLast, or at the end when the tab has none.
    public void addAfter(class_1935 afterLast, class_1935... newEntries) {
        insertAfter(displayStacks, afterLast, newEntries);
        insertAfter(searchTabStacks, afterLast, newEntries);
    }

    private static void insertAfter(List<class_1799> stacks, class_1935 afterLast, class_1935... newEntries) {
        int index = stacks.size();
        for (int i = stacks.size() - 1; i >= 0; i--) {
            if (stacks.get(i).method_31574(afterLast.method_8389())) {
                index = i + 1;
                break;
            }
        }
        for (class_1935 entry : newEntries) stacks.add(index++, new class_1799(entry));
    }
}
