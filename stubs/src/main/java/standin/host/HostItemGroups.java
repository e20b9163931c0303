// Stand-in host (not the game's or Fabric API's code): fills a creative tab as the game does when a player opens
// it: the tab's own entries, then Fabric API's per-tab event, then (on the client) MODIFY_ENTRIES_ALL.
package standin.host;

import java.util.ArrayList;
import java.util.List;
import net.fabricmc.fabric.api.itemgroup.v1.FabricItemGroupEntries;
import net.fabricmc.fabric.api.itemgroup.v1.ItemGroupEvents;
import net.minecraft.class_1761;
import net.minecraft.class_1799;
import net.minecraft.class_5321;
import net.minecraft.class_7923;

public final class HostItemGroups {
    private HostItemGroups() {
    }

    // The tab registered under key lists its own entries; a vanilla tab's own entries are the game's content, so
    // the caller hands them in (vanilla) and the tab is made here from them.
    public static FabricItemGroupEntries entries(class_5321<class_1761> key, class_1799... vanilla) {
        class_1761 group = class_7923.field_44687.method_40264(key).map(entry -> entry.comp_349()).orElseGet(() ->
                new class_1761.class_7913().method_47317((context, out) -> List.of(vanilla).forEach(out::add)).method_47324());
        // The game's display context also carries the enabled features and a registry lookup; here
        // only the operator flag, false, is given.
        List<class_1799> own = group.displayStacks(new class_1761.class_8128(false));
        FabricItemGroupEntries entries = new FabricItemGroupEntries(new ArrayList<>(own), new ArrayList<>(own));
        ItemGroupEvents.modifyEntriesEvent(key).invoker().modifyEntries(entries);
        ItemGroupEvents.MODIFY_ENTRIES_ALL.invoker().modifyEntries(group, entries);
        return entries;
    }
}
