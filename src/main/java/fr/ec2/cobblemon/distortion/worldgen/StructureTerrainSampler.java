/*
 * Caches, per block column, a height from a supplied function and a class_4966 read through the
 * context, so repeated placement checks reuse results. minimum scans heights at offsets built by
 * ellipse, whose ordering puts spread-out samples first for an early exit.
 */
package fr.ec2.cobblemon.distortion.worldgen;

import it.unimi.dsi.fastutil.longs.Long2IntOpenHashMap;
import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.function.IntBinaryOperator;

import net.minecraft.class_2902;
import net.minecraft.class_3195;
import net.minecraft.class_4966;

/** Caches base-noise heights and columns sampled from a structure generation context. */
final class StructureTerrainSampler {
    private final IntBinaryOperator source;
    private final class_3195.class_7149 context;
    private final Long2IntOpenHashMap heights = new Long2IntOpenHashMap();
    private final Long2ObjectOpenHashMap<class_4966> columns = new Long2ObjectOpenHashMap<>();

    StructureTerrainSampler(class_3195.class_7149 context) {
        this(context, (x, z) -> context.comp_562().method_16397(x, z,
                class_2902.class_2903.field_13195, context.comp_569(), context.comp_564()));
    }

    StructureTerrainSampler(class_3195.class_7149 context, IntBinaryOperator source) {
        this.context = context;
        this.source = source;
        // Integer.MIN_VALUE marks a missing height, so a source that returns that value is asked
        // again on every call.
        heights.defaultReturnValue(Integer.MIN_VALUE);
    }

    int height(int x, int z) {
        long key = key(x, z);
        int height = heights.get(key);
        if (height == Integer.MIN_VALUE) {
            height = source.applyAsInt(x, z);
            heights.put(key, height);
        }
        return height;
    }

    class_4966 column(int x, int z) {
        return columns.computeIfAbsent(key(x, z), ignored -> context.comp_562()
                .method_26261(x, z, context.comp_569(), context.comp_564()));
    }

    /**
     * Gives the lowest of initial and the sampled heights, but stops once the running minimum
     * drops below skipAt; the result is then only known to be under skipAt.
     */
    int minimum(int centerX, int centerZ, int[][] offsets, int initial, int skipAt) {
        int result = initial;
        for (int[] offset : offsets) {
            result = Math.min(result, height(centerX + offset[0], centerZ + offset[1]));
            if (result < skipAt) return result;
        }
        return result;
    }

    static int[][] ellipse(int radiusX, int radiusZ, double limit) {
        ArrayList<int[]> result = new ArrayList<>();
        for (int z = -radiusZ; z <= radiusZ; z++) {
            for (int x = -radiusX; x <= radiusX; x++) {
                if (Math.pow((double) x / radiusX, 2.0) + Math.pow((double) z / radiusZ, 2.0)
                        <= limit) result.add(new int[]{x, z});
            }
        }
        // Points whose coordinates are both multiples of 4, negatives included, come first, then
        // the rest by distance from the centre; ellipse(4, 4, 1.0) begins (0, 0), (0, -4), (-4,
        // 0), (4, 0), (0, 4).
        result.sort(Comparator.<int[]>comparingInt(p -> p[0] % 4 == 0 && p[1] % 4 == 0 ? 0 : 1)
                .thenComparingInt(p -> p[0] * p[0] + p[1] * p[1]));
        return result.toArray(int[][]::new);
    }

    private static long key(int x, int z) {
        // x fills the high 32 bits and z the low 32 bits without sign extension, so each (x, z)
        // pair gets its own key; key(1, -1) is 0x00000001FFFFFFFF.
        return ((long) x << 32) ^ (z & 0xffffffffL);
    }
}
