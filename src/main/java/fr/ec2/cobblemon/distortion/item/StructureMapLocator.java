/*
 * Decides whether a named structure can be located in a level and finds remembered destinations
 * for it. target builds a Target from the structure's random-spread placements once per level and
 * name, and caches the result, null included. known then searches StructureMapDestinations within
 * a range derived from the placement spacing. Target.probe tests a position for the structure,
 * using a region cache when there is a single placement, and clear empties the target cache.
 */
package fr.ec2.cobblemon.distortion.item;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.class_1923;
import net.minecraft.class_2338;
import net.minecraft.class_2960;
import net.minecraft.class_3195;
import net.minecraft.class_3218;
import net.minecraft.class_6862;
import net.minecraft.class_6872;
import net.minecraft.class_6880;
import net.minecraft.class_7869;
import net.minecraft.class_7924;

final class StructureMapLocator {
    /**
     * Search radius counted in placement regions, used to size the block range in known.
     */
    static final int RADIUS = 100;

    /**
     * Cache keyed by level object, then by structure name; a stored null means the structure was
     * checked and cannot be located.
     */
    private static final Map<class_3218, Map<String, Target>> TARGETS = new HashMap<>();

    private StructureMapLocator() {
    }

    static void clear() {
        TARGETS.clear();
    }

    static Target target(class_3218 level, String structure) {
        if (!StructureMapDestinations.TARGETS.contains(structure)) {
            return null;
        }

        Map<String, Target> levelTargets = TARGETS.computeIfAbsent(level, ignored -> new HashMap<>());
        // containsKey rather than a null check on get, so a cached null is returned without
        // repeating the lookup.
        if (levelTargets.containsKey(structure)) {
            return levelTargets.get(structure);
        }

        class_2960 id = class_2960.method_60655("legendarysinnoh", structure);
        Optional<class_6880.class_6883<class_3195>> entry = level.method_30349()
                .method_30530(class_7924.field_41246)
                .method_55841(id);
        class_7869 chunkGenerator = level.method_14178().method_46642();
        // An unregistered structure, or one with no placement of this kind, leaves the list empty
        // and caches a null target.
        List<class_6872> placements = entry
                .map(value -> chunkGenerator.method_46708(value).stream()
                        .filter(class_6872.class::isInstance)
                        .map(class_6872.class::cast)
                        .toList())
                .orElse(List.of());
        Target target = placements.isEmpty()
                ? null
                : new Target(
                        class_6862.method_40092(class_7924.field_41246, id),
                        placements,
                        chunkGenerator.method_46714()
                );
        levelTargets.put(structure, target);
        return target;
    }

    static class_2338 known(class_3218 level, String structure, class_2338 origin, Target target) {
        if (target == null) {
            return null;
        }

        // Range in blocks is one more than the radius, times the region size in chunks, times 16
        // blocks per chunk; with spacing 32 that is 101 × 32 × 16 = 51,712 blocks on each axis.
        long range = (RADIUS + 1L) * target.spacing * 16L;
        // The predicate keeps only positions inside the world border.
        return StructureMapDestinations.get(level).nearest(
                structure,
                origin,
                range,
                position -> level.method_8621().method_11952(position)
        );
    }

    /**
     * Holds what probing one structure in one level needs: its tag, its placements, the
     * generator's structure seed and the smallest spacing among the placements.
     */
    static final class Target {
        final class_6862<class_3195> tag;
        final int spacing;

        private final List<class_6872> placements;
        private final long seed;
        private final MapRegionCache regions = new MapRegionCache(4_096);

        private Target(class_6862<class_3195> tag, List<class_6872> placements, long seed) {
            this.tag = tag;
            this.placements = placements;
            this.seed = seed;
            // orElseThrow does not fail here because target builds a Target only from a non-empty
            // list.
            this.spacing = placements.stream().mapToInt(class_6872::method_41632).min().orElseThrow();
        }

        /**
         * With several placements it runs a plain structure search at the position with radius 0.
         * With one, it computes the start chunk of the placement region holding the position and
         * reports a miss flagged true if that chunk lies outside the world border. Otherwise it
         * takes the search result from the region cache, keyed by that chunk.
         */
        MapRegionCache.Lookup probe(class_3218 level, class_2338 position) {
            if (placements.size() != 1) {
                return new MapRegionCache.Lookup(level.method_8487(tag, position, 0, false), false);
            }

            class_1923 chunk = placements.getFirst().method_40169(seed, position.method_10263() >> 4, position.method_10260() >> 4);
            if (!level.method_8621().method_11952(chunk.method_33943(0))) {
                return new MapRegionCache.Lookup(null, true);
            }

            // Positions in the same region share one start chunk, so they all use the same cache
            // key.
            return regions.find(chunk.method_8324(), () -> level.method_8487(tag, position, 0, false));
        }
    }
}
