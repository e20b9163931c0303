// Stand-in for net.fabricmc.fabric.api.loot.v3.LootTableEvents, so this mod runs here; not the real library's code.
package net.fabricmc.fabric.api.loot.v3;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_52;
import net.minecraft.class_5321;
import net.minecraft.class_7225;

/**
 * Fabric's class also has REPLACE and ALL_LOADED; this stub offers only MODIFY.
 */
public final class LootTableEvents {
    private LootTableEvents() {
    }

    // Fired by the host for each loot table it loads, with the table's builder before it is built.
    public static final Event<Modify> MODIFY = new Event<>(listeners -> (key, tableBuilder, source, registries) -> {
        for (Modify listener : listeners) listener.modifyLootTable(key, tableBuilder, source, registries);
    });

    @FunctionalInterface
    public interface Modify {
        void modifyLootTable(class_5321<class_52> key, class_52.class_53 tableBuilder, LootTableSource source, class_7225.class_7874 registries);
    }
}
