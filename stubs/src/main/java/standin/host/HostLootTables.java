// Stand-in host (not the game's or Fabric API's code): the server's loot tables. The mods' data/<ns>/loot_table/**.json
// load at server start, vanilla ones come from the host's caller; LootTableEvents.MODIFY fires for each before it is built.
package standin.host;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.fabricmc.fabric.api.loot.v3.LootTableEvents;
import net.fabricmc.fabric.api.loot.v3.LootTableSource;
import net.minecraft.class_117;
import net.minecraft.class_1792;
import net.minecraft.class_2960;
import net.minecraft.class_44;
import net.minecraft.class_52;
import net.minecraft.class_5321;
import net.minecraft.class_5339;
import net.minecraft.class_55;
import net.minecraft.class_7225;
import net.minecraft.class_77;
import net.minecraft.class_7923;
import net.minecraft.class_7924;

public final class HostLootTables {
    private static final Map<class_5321<class_52>, class_52> TABLES = new HashMap<>();
    private static final class_52 EMPTY = class_52.builder().build();

    private HostLootTables() {
    }

    // Every mod's own tables, as the server's data load does.
    public static void loadModTables(class_7225.class_7874 registries) {
        HostFabricLoader.dataFiles("loot_table").forEach((id, json) -> load(id, json, LootTableSource.MOD, registries));
    }

    // Parses one table in the game's JSON form, fires MODIFY with its builder, and keeps (replaces) it under its id.
    public static class_52 load(class_2960 id, String json, LootTableSource source, class_7225.class_7874 registries) {
        class_5321<class_52> key = class_5321.method_29179(class_7924.field_50079, id);
        JsonObject table = JsonParser.parseString(json).getAsJsonObject();
        class_52.class_53 builder = class_52.builder();
        for (JsonElement p : array(table, "pools")) {
            JsonObject pool = p.getAsJsonObject();
            // Rolls must be a plain number here; the game also takes number providers such as
            // uniform ranges, and bonus_rolls.
            class_55.class_56 poolBuilder = class_55.method_347().method_352(class_44.method_32448(pool.get("rolls").getAsFloat()));
            // Conditions, and functions on pools or the whole table, are not read here; the game
            // applies them.
            for (JsonElement e : array(pool, "entries")) {
                JsonObject entry = e.getAsJsonObject();
                if (!entry.get("type").getAsString().equals("minecraft:item")) {
                    throw new IllegalArgumentException("Unsupported loot entry type in " + id + ": " + entry.get("type"));
                }
                class_1792 item = class_7923.field_41178.method_10223(class_2960.method_60654(entry.get("name").getAsString()));
                if (item == null) throw new IllegalArgumentException("Unknown item in loot table " + id + ": " + entry.get("name"));
                var entryBuilder = class_77.method_411(item).method_437(entry.has("weight") ? entry.get("weight").getAsInt() : 1);
                for (JsonElement f : array(entry, "functions")) entryBuilder.apply(function(id, f.getAsJsonObject()));
                poolBuilder.method_351(entryBuilder);
            }
            builder.method_336(poolBuilder);
        }
        // Fabric API's REPLACE, which the game fires before MODIFY, is skipped here.
        LootTableEvents.MODIFY.invoker().modifyLootTable(key, builder, source, registries);
        class_52 built = builder.build();
        TABLES.put(key, built);
        return built;
    }

    // The table under the key; an unknown key gives an empty table, as in the game.
    public static class_52 get(class_5321<class_52> key) {
        return TABLES.getOrDefault(key, EMPTY);
    }

    private static Iterable<JsonElement> array(JsonObject json, String name) {
        return json.has(name) ? json.getAsJsonArray(name) : List.of();
    }

    // The function's type from the registry, decoded from its JSON fields by the type's codec.
    private static class_117 function(class_2960 table, JsonObject json) {
        class_5339<?> type = class_7923.field_41134.method_10223(class_2960.method_60654(json.get("function").getAsString()));
        if (type == null) throw new IllegalArgumentException("Unknown loot function in " + table + ": " + json.get("function"));
        return type.codec().decode(HostDimensions.OPS, json.asMap()).result()
                .orElseThrow(() -> new IllegalArgumentException("Bad loot function in " + table + ": " + json));
    }
}
