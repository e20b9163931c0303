// Stand-in for net.fabricmc.fabric.api.itemgroup.v1.ItemGroupEvents, so this mod runs here; not the real library's code.
package net.fabricmc.fabric.api.itemgroup.v1;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_1761;
import net.minecraft.class_5321;

public final class ItemGroupEvents {
    private static final Map<class_5321<class_1761>, Event<ModifyEntries>> BY_GROUP = new ConcurrentHashMap<>();

    private ItemGroupEvents() {
    }

    // Fired by the host for every tab, after that tab's own event.
    public static final Event<ModifyEntriesAll> MODIFY_ENTRIES_ALL = new Event<>(listeners -> (group, entries) -> {
        for (ModifyEntriesAll listener : listeners) listener.modifyEntries(group, entries);
    });

    // One event per tab key, fired by the host when it fills that tab.
    public static Event<ModifyEntries> modifyEntriesEvent(class_5321<class_1761> key) {
        return BY_GROUP.computeIfAbsent(key, ignored -> new Event<ModifyEntries>(listeners -> entries -> {
            for (ModifyEntries listener : listeners) listener.modifyEntries(entries);
        }));
    }

    @FunctionalInterface
    public interface ModifyEntries {
        void modifyEntries(FabricItemGroupEntries entries);
    }

    @FunctionalInterface
    public interface ModifyEntriesAll {
        void modifyEntries(class_1761 group, FabricItemGroupEntries entries);
    }
}
