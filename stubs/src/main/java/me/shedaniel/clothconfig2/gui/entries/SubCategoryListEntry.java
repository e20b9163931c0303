// Stand-in for me.shedaniel.clothconfig2.gui.entries.SubCategoryListEntry, so this mod runs here; not the real library's code.
package me.shedaniel.clothconfig2.gui.entries;

import java.util.List;

import me.shedaniel.clothconfig2.api.AbstractConfigListEntry;
import net.minecraft.class_2561;

// A foldable group of entries; saving it saves each of them.
public class SubCategoryListEntry extends AbstractConfigListEntry<List<AbstractConfigListEntry<?>>> {
    private final List<AbstractConfigListEntry<?>> entries;
    private final boolean expanded;

    public SubCategoryListEntry(class_2561 name, List<AbstractConfigListEntry<?>> entries, boolean expanded) {
        super(name, new class_2561[0], false);
        this.entries = List.copyOf(entries);
        this.expanded = expanded;
    }

    @Override
    public List<AbstractConfigListEntry<?>> getValue() {
        return entries;
    }

    public boolean isExpanded() {
        return expanded;
    }

    @Override
    public boolean hasError() {
        return entries.stream().anyMatch(AbstractConfigListEntry::hasError);
    }

    @Override
    public void save() {
        entries.forEach(AbstractConfigListEntry::save);
    }
}
