// Stand-in for me.shedaniel.clothconfig2.impl.builders.FieldBuilder (the toggle, float field and int slider builders), so this mod runs here; not the real library's code.
package me.shedaniel.clothconfig2.impl.builders;

import java.util.function.Consumer;

import me.shedaniel.clothconfig2.gui.entries.ValueListEntry;
import net.minecraft.class_2561;

/**
 * Any bounds set here, even on a toggle, become the entry's error check. The library's boolean
 * toggle builder has no min or max setter.
 */
public class FieldBuilder<T extends Comparable<T>> {
    private final class_2561 fieldName;
    private final T value;
    private T defaultValue;
    private T min;
    private T max;
    private class_2561[] tooltip = new class_2561[0];
    private Consumer<T> saveConsumer;
    private boolean requireRestart;

    public FieldBuilder(class_2561 fieldName, T value) {
        this.fieldName = fieldName;
        this.value = value;
    }

    public FieldBuilder<T> setDefaultValue(T defaultValue) {
        this.defaultValue = defaultValue;
        return this;
    }

    public FieldBuilder<T> setMin(T min) {
        this.min = min;
        return this;
    }

    public FieldBuilder<T> setMax(T max) {
        this.max = max;
        return this;
    }

    public FieldBuilder<T> setTooltip(class_2561... tooltip) {
        this.tooltip = tooltip.clone();
        return this;
    }

    public FieldBuilder<T> setSaveConsumer(Consumer<T> saveConsumer) {
        this.saveConsumer = saveConsumer;
        return this;
    }

    public FieldBuilder<T> requireRestart() {
        this.requireRestart = true;
        return this;
    }

    public ValueListEntry<T> build() {
        return new ValueListEntry<>(fieldName, value, defaultValue, min, max, tooltip, saveConsumer, requireRestart);
    }
}
