/*
 * Bounded least-recently-used cache of position lookups keyed by a chunk value; misses are stored
 * as empty results, so they are not searched again.
 */
package fr.ec2.cobblemon.distortion.item;

import java.util.LinkedHashMap;
import java.util.Optional;
import java.util.function.Supplier;

import net.minecraft.class_2338;

final class MapRegionCache {
    private final int capacity;
    private final LinkedHashMap<Long, Optional<class_2338>> regions = new LinkedHashMap<>(16, 0.75F, true);

    MapRegionCache(int capacity) {
        if (capacity < 1) {
            throw new IllegalArgumentException("Cache capacity must be positive");
        }
        this.capacity = capacity;
    }

    Lookup find(long candidateChunk, Supplier<class_2338> locate) {
        Optional<class_2338> result = regions.get(candidateChunk);
        if (result != null) {
            return new Lookup(result.orElse(null), true);
        }

        class_2338 found = locate.get();
        if (found != null) {
            found = found.method_10062();
        }
        regions.put(candidateChunk, Optional.ofNullable(found));
        if (regions.size() > capacity) {
            // With access order on, the first key is the least recently used, e.g. capacity 2
            // holding A and B, then a hit on A and a new C, evicts B.
            regions.remove(regions.keySet().iterator().next());
        }
        return new Lookup(found, false);
    }

    record Lookup(class_2338 position, boolean cached) {}
}
