// Stand-in for Cloth Config's value entries (toggle, number field, slider), so this mod runs here; not the real library's code.
package me.shedaniel.clothconfig2.gui.entries;

import java.util.function.Consumer;

import me.shedaniel.clothconfig2.api.AbstractConfigListEntry;
import net.minecraft.class_2561;

// An editable value with its default, optional bounds and save consumer.
public class ValueListEntry<T extends Comparable<T>> extends AbstractConfigListEntry<T> {
    private T value;
    private final T defaultValue;
    private final T min;
    private final T max;
    private final Consumer<T> saveConsumer;

    public ValueListEntry(class_2561 fieldName, T value, T defaultValue, T min, T max, class_2561[] tooltip,
            Consumer<T> saveConsumer, boolean requiresRestart) {
        super(fieldName, tooltip, requiresRestart);
        this.value = value;
        this.defaultValue = defaultValue;
        this.min = min;
        this.max = max;
        this.saveConsumer = saveConsumer;
    }

    @Override
    public T getValue() {
        return value;
    }

    // What the player types or drags.
    public void setValue(T value) {
        this.value = value;
    }

    public T getDefaultValue() {
        return defaultValue;
    }

    public T getMin() {
        return min;
    }

    public T getMax() {
        return max;
    }

    @Override
    public boolean hasError() {
        return min != null && value.compareTo(min) < 0 || max != null && value.compareTo(max) > 0;
    }

    @Override
    public void save() {
        if (saveConsumer != null) saveConsumer.accept(value);
    }
}
