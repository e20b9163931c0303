// Stand-in host (not the game's code): the server's structures and structure sets, read as the game reads them from
// every mod's data/<ns>/worldgen/structure/**.json and worldgen/structure_set/**.json; each world's structure placement
// state built from the sets; the server's data resources, each found in the mod that ships it.
package standin.host;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import net.fabricmc.fabric.api.resource.ModResourcePack;
import net.fabricmc.loader.api.ModContainer;
import net.minecraft.class_1959;
import net.minecraft.class_2370;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_3195;
import net.minecraft.class_3298;
import net.minecraft.class_5321;
import net.minecraft.class_5455;
import net.minecraft.class_6860;
import net.minecraft.class_6862;
import net.minecraft.class_6872;
import net.minecraft.class_6874;
import net.minecraft.class_6880;
import net.minecraft.class_6885;
import net.minecraft.class_7059;
import net.minecraft.class_7151;
import net.minecraft.class_7869;
import net.minecraft.class_7923;
import net.minecraft.class_7924;

public final class HostStructures {
    public static final class_5321<class_2378<class_7059>> STRUCTURE_SETS = class_5321.method_29180(class_2960.method_60656("worldgen/structure_set"));

    // The server's data resources: data/<ns>/<path> of the first mod that ships it, with that mod's pack.
    public static final class_6860 RESOURCES = id -> {
        for (ModContainer mod : HostFabricLoader.get().getAllMods()) {
            for (Path root : mod.getRootPaths()) {
                if (Files.isRegularFile(root.resolve("data/" + id.method_12836() + "/" + id.method_12832()))) {
                    return Optional.of(new class_3298((ModResourcePack) mod::getMetadata));
                }
            }
        }
        return Optional.empty();
    };

    private HostStructures() {
    }

    // Each structure's "type" is a registered structure type, whose codec reads its "biomes" ("#tag", an id or a list).
    public static class_2370<class_3195> structures(class_2378<class_1959> biomes) {
        class_2370<class_3195> registry = new class_2370<>(class_7924.field_41246);
        HostFabricLoader.dataFiles("worldgen/structure").forEach((id, text) -> {
            JsonObject json = JsonParser.parseString(text).getAsJsonObject();
            class_7151<?> type = class_7923.field_41147.method_10223(class_2960.method_60654(json.get("type").getAsString()));
            if (type == null) throw new IllegalStateException("Unknown structure type in " + id + ": " + json.get("type"));
            // Only "biomes" is passed to the type's codec, so the file's other fields (step, spawn
            // overrides, terrain adaptation and the rest) are never read, unlike in the game.
            class_3195 structure = type.codec().decode(HostDimensions.OPS, Map.of("biomes", biomes(biomes, json.get("biomes"))))
                    .result().orElseThrow(() -> new IllegalStateException("Bad structure " + id + ": " + json));
            registry.add(class_5321.method_29179(class_7924.field_41246, id), structure);
        });
        return registry;
    }

    private static class_6885<class_1959> biomes(class_2378<class_1959> registry, JsonElement json) {
        if (json.isJsonPrimitive() && json.getAsString().startsWith("#")) {
            class_6862<class_1959> tag = class_6862.method_40092(class_7924.field_41236, class_2960.method_60654(json.getAsString().substring(1)));
            return registry.method_40266(tag).orElseGet(() -> new class_6885.class_6888<>(tag, List.of()));
        }
        List<class_6880<class_1959>> list = new ArrayList<>();
        for (JsonElement id : json.isJsonArray() ? json.getAsJsonArray().asList() : List.of(json)) {
            list.add(registry.method_55841(class_2960.method_60654(id.getAsString()))
                    .orElseThrow(() -> new IllegalStateException("Biome " + id + " is not registered")));
        }
        return () -> list.stream();
    }

    // Sets of weighted structures with a "minecraft:random_spread" placement (spacing, separation, salt, exclusion_zone).
    public static class_2370<class_7059> structureSets(class_2378<class_3195> structures) {
        class_2370<class_7059> registry = new class_2370<>(STRUCTURE_SETS);
        Map<class_2960, String> files = HostFabricLoader.dataFiles("worldgen/structure_set");
        for (class_2960 id : files.keySet()) set(registry, structures, files, id);
        return registry;
    }

    // Registers the set, after the set its exclusion zone names.
    private static class_6880<class_7059> set(class_2370<class_7059> registry, class_2378<class_3195> structures,
            Map<class_2960, String> files, class_2960 id) {
        Optional<class_6880.class_6883<class_7059>> done = registry.method_55841(id);
        if (done.isPresent()) return done.get();
        if (!files.containsKey(id)) throw new IllegalStateException("No structure set " + id);
        JsonObject json = JsonParser.parseString(files.get(id)).getAsJsonObject();
        List<class_7059.class_7060> entries = new ArrayList<>();
        for (JsonElement element : json.getAsJsonArray("structures")) {
            JsonObject entry = element.getAsJsonObject();
            class_2960 structure = class_2960.method_60654(entry.get("structure").getAsString());
            entries.add(new class_7059.class_7060(structures.method_55841(structure)
                    .orElseThrow(() -> new IllegalStateException("Structure " + structure + " of set " + id + " is not registered")),
                    entry.has("weight") ? entry.get("weight").getAsInt() : 1));
        }
        JsonObject placement = json.getAsJsonObject("placement");
        // Only random_spread is accepted here; the game also places structure sets with
        // concentric_rings.
        if (!class_2960.method_60654(placement.get("type").getAsString()).equals(class_2960.method_60656("random_spread"))) {
            throw new IllegalStateException("Unsupported placement in structure set " + id + ": " + placement.get("type"));
        }
        class_6874.ExclusionZone zone = null;
        if (placement.has("exclusion_zone")) {
            JsonObject exclusion = placement.getAsJsonObject("exclusion_zone");
            zone = new class_6874.ExclusionZone(set(registry, structures, files, class_2960.method_60654(exclusion.get("other_set").getAsString())),
                    exclusion.get("chunk_count").getAsInt());
        }
        // Of random_spread's fields only spacing, separation, salt and exclusion_zone are read;
        // spread_type, frequency, frequency_reduction_method and locate_offset, which the game
        // reads, are ignored.
        return registry.add(class_5321.method_29179(STRUCTURE_SETS, id), new class_7059(entries, new class_6872(
                placement.get("spacing").getAsInt(), placement.get("separation").getAsInt(), placement.get("salt").getAsInt(), zone)));
    }

    // A world's structure placement state: every structure set of the server's registry, placed from the world seed.
    public static class_7869 placements(class_5455 registries, long seed) {
        return new class_7869(registries.<class_7059>method_30530(STRUCTURE_SETS).method_40270().<class_6880<class_7059>>map(set -> set).toList(), seed);
    }
}
