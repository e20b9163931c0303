// Stand-in for me.shedaniel.clothconfig2.gui.entries.TextListEntry, so this mod runs here; not the real library's code.
package me.shedaniel.clothconfig2.gui.entries;

import me.shedaniel.clothconfig2.api.AbstractConfigListEntry;
import net.minecraft.class_2561;

// A line of text with nothing to edit or save.
public class TextListEntry extends AbstractConfigListEntry<Void> {
    public TextListEntry(class_2561 text) {
        super(text, new class_2561[0], false);
    }

    @Override
    public Void getValue() {
        return null;
    }

    @Override
    public void save() {
    }
}
