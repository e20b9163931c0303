// Stand-in for me.shedaniel.clothconfig2.gui.ClothConfigScreen, so this mod runs here; not the real library's code.
package me.shedaniel.clothconfig2.gui;

import java.util.List;

import me.shedaniel.clothconfig2.api.AbstractConfigListEntry;
import me.shedaniel.clothconfig2.api.ConfigCategory;
import net.minecraft.class_2561;
import net.minecraft.class_437;

// The built config screen. Closing it without saving changes nothing.
public class ClothConfigScreen extends class_437 {
    private final class_437 parent;
    private final List<ConfigCategory> categories;
    private final Runnable savingRunnable;

    public ClothConfigScreen(class_437 parent, class_2561 title, List<ConfigCategory> categories, Runnable savingRunnable) {
        super(title);
        this.parent = parent;
        this.categories = List.copyOf(categories);
        this.savingRunnable = savingRunnable;
    }

    public class_437 getParent() {
        return parent;
    }

    public List<ConfigCategory> getCategories() {
        return categories;
    }

    // The save button: refused while an entry has an error; else every entry's consumer runs, then the saving runnable.
    public boolean saveAll() {
        for (ConfigCategory category : categories) {
            if (category.getEntries().stream().anyMatch(AbstractConfigListEntry::hasError)) return false;
        }
        for (ConfigCategory category : categories) category.getEntries().forEach(AbstractConfigListEntry::save);
        if (savingRunnable != null) savingRunnable.run();
        return true;
    }
}
