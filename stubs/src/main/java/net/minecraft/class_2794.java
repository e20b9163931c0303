// Stand-in for Minecraft's ChunkGenerator (intermediary class_2794), so this mod runs here; not the game's code.
package net.minecraft;

import com.mojang.datafixers.util.Pair;

import com.mojang.serialization.MapCodec;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

public abstract class class_2794 {
    // Structure pieces reach at most this many chunks from their start.
    private static final int STRUCTURE_REACH = 8;
    protected final class_1966 biomeSource;

    protected class_2794(class_1966 biomeSource) {
        this.biomeSource = biomeSource;
    }

    public class_1966 method_12098() {
        return biomeSource;
    }

    protected abstract MapCodec<? extends class_2794> method_28506();

    public abstract void method_12108(class_3233 region, long seed, class_7138 noiseConfig, class_4543 biomeAccess,
            class_5138 structureAccessor, class_2791 chunk, class_2893.class_2894 carverStep);

    public abstract void method_12110(class_3233 region, class_5138 structureAccessor, class_7138 noiseConfig, class_2791 chunk);

    public abstract void method_12107(class_3233 region);

    public abstract int method_12104();

    // Sets the chunk's terrain blocks; the host fills each new chunk through it.
    public abstract CompletableFuture<class_2791> method_12088(class_6748 blender, class_7138 noiseConfig,
            class_5138 structureAccessor, class_2791 chunk);

    public abstract int method_33730();

    public abstract void method_40450(List<String> text, class_7138 noiseConfig, class_2338 pos);

    // One above the highest block of the column that counts for the heightmap type.
    public abstract int method_16397(int x, int z, class_2902.class_2903 heightmap, class_5539 world, class_7138 noiseConfig);

    public abstract class_4966 method_26261(int x, int z, class_5539 world, class_7138 noiseConfig);

    public abstract int method_16398();

    // The starts of the sets whose placement starts at pos: one structure per set, drawn by weight.
    public List<class_3449> createStructureStarts(class_1923 pos, class_7869 placements, class_7138 noiseConfig,
            class_3485 templates, class_5539 world) {
        List<class_3449> starts = new ArrayList<>();
        for (class_6880<class_7059> entry : placements.structureSets()) {
            class_7059 set = entry.comp_349();
            if (set.comp_510().isEmpty() || !set.comp_511().shouldGenerate(placements, pos.field_9181, pos.field_9180)) continue;
            class_5819 random = class_5819.method_43049(placements.method_46714() ^ pos.method_8324() * 31L ^ set.comp_511().salt());
            int roll = random.method_43048(set.comp_510().stream().mapToInt(class_7059.class_7060::weight).sum());
            class_7059.class_7060 chosen = set.comp_510().get(0);
            for (class_7059.class_7060 candidate : set.comp_510()) {
                chosen = candidate;
                if ((roll -= candidate.weight()) < 0) break;
            }
            // Only the drawn structure is tried; when it yields no pieces, the game removes it
            // from the set and draws again from the rest.
            class_3449 start = chosen.comp_512().comp_349().createStart(
                    new class_3195.class_7149(this, biomeSource, noiseConfig, templates, random, pos, world));
            if (start.hasChildren()) starts.add(start);
        }
        return starts;
    }

    // Records the chunk's own starts, then places every start piece that reaches into the chunk.
    public void placeStructures(class_3218 world, class_2791 chunk, class_3485 templates) {
        class_5138 accessor = world.method_27056();
        class_7869 placements = world.method_14178().method_46642();
        class_7138 noiseConfig = world.method_14178().method_41248();
        class_1923 pos = chunk.method_12004();
        for (class_3449 start : starts(accessor, pos, placements, noiseConfig, templates, world)) {
            chunk.method_12016().put(start.method_16656(), start);
        }
        class_3341 box = new class_3341(pos.method_8326(), chunk.method_31607(), pos.method_8328(),
                pos.method_8326() + 15, chunk.method_31600() - 1, pos.method_8328() + 15);
        class_5819 random = class_5819.method_43049(placements.method_46714() ^ pos.method_8324());
        for (int dx = -STRUCTURE_REACH; dx <= STRUCTURE_REACH; dx++) {
            for (int dz = -STRUCTURE_REACH; dz <= STRUCTURE_REACH; dz++) {
                class_1923 other = new class_1923(pos.field_9181 + dx, pos.field_9180 + dz);
                for (class_3449 start : starts(accessor, other, placements, noiseConfig, templates, world)) {
                    if (class_3449.intersects(start.getBoundingBox(), box)) start.place(world, accessor, this, random, box, pos);
                }
            }
        }
    }

    private List<class_3449> starts(class_5138 accessor, class_1923 pos, class_7869 placements, class_7138 noiseConfig,
            class_3485 templates, class_5539 world) {
        return accessor.startsAt(pos, p -> createStructureStarts(p, placements, noiseConfig, templates, world));
    }

    /**
     * The nearest start of the listed structures, searched over rings of placement regions up to radius regions out
     * (random spread placements only); null when none. The position is the start chunk's corner at y 0.
     */
    public Pair<class_2338, class_6880<class_3195>> method_12103(class_3218 world, class_6885<class_3195> structures,
            class_2338 center, int radius, boolean skipReferenced) {
        class_7869 placements = world.method_14178().method_46642();
        class_7138 noiseConfig = world.method_14178().method_41248();
        class_3485 templates = world.method_8503().getStructureTemplateManager();
        int chunkX = center.method_10263() >> 4, chunkZ = center.method_10260() >> 4;
        Pair<class_2338, class_6880<class_3195>> best = null;
        class_3449 bestStart = null;
        long bestDistance = Long.MAX_VALUE;
        for (class_6880<class_3195> structure : structures.method_40239().toList()) {
            for (class_6874 placement : placements.method_46708(structure)) {
                if (!(placement instanceof class_6872 spread)) continue;
                int spacing = spread.method_41632();
                boolean found = false;
                for (int ring = 0; ring <= radius && !found; ring++) {
                    for (int rx = -ring; rx <= ring; rx++) {
                        for (int rz = -ring; rz <= ring; rz++) {
                            if (Math.max(Math.abs(rx), Math.abs(rz)) != ring) continue;
                            class_1923 at = spread.method_40169(placements.method_46714(), chunkX + rx * spacing, chunkZ + rz * spacing);
                            if (!placement.shouldGenerate(placements, at.field_9181, at.field_9180)) continue;
                            for (class_3449 start : starts(world.method_27056(), at, placements, noiseConfig, templates, world)) {
                                if (start.method_16656() != structure.comp_349() || skipReferenced && start.references() > 0) continue;
                                found = true;
                                // Distance is counted in chunks from the centre's chunk here; the
                                // game measures blocks from the centre position.
                                long distance = (long) (at.field_9181 - chunkX) * (at.field_9181 - chunkX)
                                        + (long) (at.field_9180 - chunkZ) * (at.field_9180 - chunkZ);
                                if (distance < bestDistance) {
                                    bestDistance = distance;
                                    bestStart = start;
                                    best = Pair.of(new class_2338(at.method_8326(), 0, at.method_8328()), structure);
                                }
                            }
                        }
                    }
                }
            }
        }
        if (bestStart != null && skipReferenced) bestStart.addReference();
        return best;
    }
}
