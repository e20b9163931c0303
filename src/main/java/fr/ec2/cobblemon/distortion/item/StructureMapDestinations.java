/*
 * Saved per-level data recording where each of four named structures has been found and which map
 * id was drawn for each spot. For each name it keeps up to 64 positions in a deque, most recent
 * first, plus a table from position to map id. remember and rememberMap update them and mark the
 * data dirty, so it is written back through method_75. nearest answers queries from
 * StructureMapLocator.known, and read rebuilds the state under the same limits when the data is
 * loaded.
 */
package fr.ec2.cobblemon.distortion.item;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

import net.minecraft.class_18;
import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2520;
import net.minecraft.class_3218;
import net.minecraft.class_7225;
import net.minecraft.class_9209;

public final class StructureMapDestinations extends class_18 {
    /**
     * Only these structure names are stored; other names are ignored by remember and rememberMap
     * and are never read back.
     */
    static final Set<String> TARGETS = Set.of(
            "spear_pillar",
            "turnback_cave",
            "nameless_cavern",
            "heatran_crater"
    );

    /**
     * Per-name cap on remembered positions; when it is exceeded, the oldest position and its map
     * id are dropped.
     */
    private static final int LIMIT = 64;
    /**
     * Creates empty state when none is saved and otherwise parses it with read; no data-fixer type
     * is supplied.
     */
    private static final class_18.class_8645<StructureMapDestinations> TYPE =
            new class_18.class_8645<>(
                    StructureMapDestinations::new,
                    (nbt, registries) -> read(nbt),
                    null
            );

    private final Map<String, ArrayDeque<class_2338>> destinations = new HashMap<>();
    private final Map<String, Map<class_2338, Integer>> preparedMaps = new HashMap<>();

    static StructureMapDestinations get(class_3218 level) {
        // Fetched from the level's saved-data manager under this name, creating it on first use.
        return level.method_17983().method_17924(TYPE, "legendarysinnoh_structure_maps");
    }

    /**
     * Moves a destination to the front of its deque. For [A, B, C], remembering B gives [B, A, C];
     * remembering A returns without marking dirty; a new D gives [D, A, B, C]. Once the size
     * passes 64, the last entry is evicted along with its map id.
     */
    void remember(String target, class_2338 destination) {
        if (!TARGETS.contains(target)) {
            return;
        }

        ArrayDeque<class_2338> values = destinations.computeIfAbsent(target, ignored -> new ArrayDeque<>());
        if (destination.equals(values.peekFirst())) {
            return;
        }

        // Removing first keeps each position at most once; an immutable copy is stored so a
        // mutable position passed by a caller cannot change it later.
        values.remove(destination);
        values.addFirst(destination.method_10062());

        if (values.size() > LIMIT) {
            class_2338 removed = values.removeLast();
            Map<class_2338, Integer> maps = preparedMaps.get(target);
            if (maps != null) {
                maps.remove(removed);
            }
        }
        method_80();
    }

    /**
     * Returns the stored map id for this exact position, or null when none is stored.
     */
    class_9209 mapId(String target, class_2338 destination) {
        Integer id = preparedMaps.getOrDefault(target, Map.of()).get(destination);
        return id == null ? null : new class_9209(id);
    }

    /**
     * Remembers the position first, so the map id has a matching entry in the deque, then records
     * the id; it marks dirty again only when the id is new or different.
     */
    void rememberMap(String target, class_2338 destination, class_9209 mapId) {
        if (!TARGETS.contains(target)) {
            return;
        }

        remember(target, destination);
        Integer previous = preparedMaps
                .computeIfAbsent(target, ignored -> new HashMap<>())
                .put(destination.method_10062(), mapId.comp_2315());
        if (previous == null || previous != mapId.comp_2315()) {
            method_80();
        }
    }

    /**
     * Finds the closest remembered position whose x and z each lie within range of origin and that
     * passes valid; the long casts keep the differences from overflowing. Distance is squared
     * block distance, and the strict less-than keeps the more recent position on a tie.
     */
    class_2338 nearest(String target, class_2338 origin, long range, Predicate<class_2338> valid) {
        ArrayDeque<class_2338> values = destinations.get(target);
        if (values == null) {
            return null;
        }

        class_2338 nearest = null;
        double best = Double.POSITIVE_INFINITY;
        for (class_2338 candidate : values) {
            if (Math.abs((long) candidate.method_10263() - origin.method_10263()) <= range
                    && Math.abs((long) candidate.method_10260() - origin.method_10260()) <= range
                    && valid.test(candidate)) {
                double distance = candidate.method_10262(origin);
                if (distance < best) {
                    best = distance;
                    nearest = candidate;
                }
            }
        }
        return nearest;
    }

    /**
     * Reads each target's long array in saved order, most recent first, skipping duplicates and
     * stopping at 64; a missing key gives an empty array and no entry. Map ids are then kept only
     * for positions that survived and for ids that are not negative.
     */
    static StructureMapDestinations read(class_2487 nbt) {
        StructureMapDestinations state = new StructureMapDestinations();
        for (String target : TARGETS) {
            long[] positions = nbt.method_10565(target);
            ArrayDeque<class_2338> values = new ArrayDeque<>();
            for (long value : positions) {
                class_2338 destination = class_2338.method_10092(value);
                if (!values.contains(destination)) {
                    values.addLast(destination);
                }
                if (values.size() == LIMIT) {
                    break;
                }
            }
            if (!values.isEmpty()) {
                state.destinations.put(target, values);

                Map<class_2338, Integer> maps = new HashMap<>();
                // Type 10 asks for a list of compound tags, matching the entries method_75 writes.
                class_2499 mapList = nbt.method_10554(target + "Maps", 10);
                for (class_2520 mapNbt : mapList) {
                    class_2487 entry = (class_2487) mapNbt;
                    class_2338 destination = class_2338.method_10092(entry.method_10537("Pos"));
                    int id = entry.method_10550("Id");
                    if (values.contains(destination) && id >= 0) {
                        maps.put(destination, id);
                    }
                }
                if (!maps.isEmpty()) {
                    state.preparedMaps.put(target, maps);
                }
            }
        }
        return state;
    }

    @Override
    public class_2487 method_75(class_2487 nbt, class_7225.class_7874 registries) {
        destinations.forEach((target, values) -> {
            nbt.method_10564(target, values.stream().mapToLong(class_2338::method_10063).toArray());

            class_2499 maps = new class_2499();
            preparedMaps.getOrDefault(target, Map.of()).forEach((destination, id) -> {
                class_2487 entry = new class_2487();
                entry.method_10544("Pos", destination.method_10063());
                entry.method_10569("Id", id);
                maps.add(entry);
            });
            nbt.method_10566(target + "Maps", maps);
        });
        return nbt;
    }
}
