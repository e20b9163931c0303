// Stand-in for me.shedaniel.clothconfig2.api.AbstractConfigListEntry, so this mod runs here; not the real library's code.
package me.shedaniel.clothconfig2.api;

import net.minecraft.class_2561;

// One row of a config screen.
public abstract class AbstractConfigListEntry<T> {
    private final class_2561 fieldName;
    private final class_2561[] tooltip;
    private final boolean requiresRestart;

    protected AbstractConfigListEntry(class_2561 fieldName, class_2561[] tooltip, boolean requiresRestart) {
        this.fieldName = fieldName;
        this.tooltip = tooltip.clone();
        this.requiresRestart = requiresRestart;
    }

    public class_2561 getFieldName() {
        return fieldName;
    }

    public class_2561[] getTooltip() {
        return tooltip.clone();
    }

    public boolean isRequiresRestart() {
        return requiresRestart;
    }

    public abstract T getValue();

    // True while the shown value can't be saved (out of bounds); the screen then refuses to save.
    public boolean hasError() {
        return false;
    }

    // Hands the shown value to the entry's save consumer.
    public abstract void save();
}
