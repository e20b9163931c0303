// Stand-in for Minecraft's ChestBlockEntity (intermediary class_2595), so this mod runs here; not the game's code.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import standin.host.HostLootTables;

public class class_2595 extends class_2586 {
    private final List<class_1799> items = new ArrayList<>();
    private class_5321<class_52> lootTable;
    private long lootTableSeed;

    public class_2595(class_2338 pos, class_2680 state) {
        super(pos, state);
    }

    // The loot table the chest fills itself from when first opened.
    public void method_11285(class_5321<class_52> lootTable) {
        this.lootTable = lootTable;
    }

    public void method_54866(long seed) {
        this.lootTableSeed = seed;
    }

    // A player opens the chest: the first time, it fills itself from its table (seeded, origin at the chest); its items.
    public List<class_1799> open(class_3218 world) {
        if (lootTable != null) {
            class_2338 pos = method_11016();
            // Only the origin is passed here; when a player opens it, the game also passes that
            // player and their luck.
            items.addAll(HostLootTables.get(lootTable).generateLoot(new class_47(world, class_5819.method_43049(lootTableSeed))
                    .with(class_181.field_24424, new class_243(pos.method_10263() + 0.5, pos.method_10264() + 0.5, pos.method_10260() + 0.5))));
            lootTable = null;
        }
        return items;
    }
}
