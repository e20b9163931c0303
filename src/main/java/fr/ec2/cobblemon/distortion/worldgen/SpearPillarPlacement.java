/*
 * Decides where the spear pillar structure goes and defines the two pieces it generates.
 * findPosition requires the template at its exact size and the biome tag at the chunk's column,
 * then runs findSite for every rotation and keeps the best score. findSite samples terrain heights
 * around a candidate origin and rejects or scores it. The winning site yields a TerrainPiece,
 * which fills rock under the esplanade and over the cave, and a Piece, which places the template
 * and repaints the cave's biome. Both pieces save a layout number, and pieces saved without one
 * resolve positions with a second set of offsets.
 */
package fr.ec2.cobblemon.distortion.worldgen;

import java.util.Optional;

import net.minecraft.class_1923;
import net.minecraft.class_1959;
import net.minecraft.class_1972;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2378;
import net.minecraft.class_2470;
import net.minecraft.class_2487;
import net.minecraft.class_2680;
import net.minecraft.class_2791;
import net.minecraft.class_2794;
import net.minecraft.class_2826;
import net.minecraft.class_2902;
import net.minecraft.class_2960;
import net.minecraft.class_3195;
import net.minecraft.class_3341;
import net.minecraft.class_3443;
import net.minecraft.class_3470;
import net.minecraft.class_3485;
import net.minecraft.class_3492;
import net.minecraft.class_3499;
import net.minecraft.class_3773;
import net.minecraft.class_3793;
import net.minecraft.class_5138;
import net.minecraft.class_5281;
import net.minecraft.class_5425;
import net.minecraft.class_5819;
import net.minecraft.class_6544;
import net.minecraft.class_6625;
import net.minecraft.class_6862;
import net.minecraft.class_6880;
import net.minecraft.class_7522;
import net.minecraft.class_7923;
import net.minecraft.class_7924;

public final class SpearPillarPlacement {
    private static final class_2960 TEMPLATE = class_2960.method_60655(
        "legendarysinnoh",
        "spear_pillar");

    /**
     * Registered under TEMPLATE's id so that saved pieces can be rebuilt through the nbt
     * constructor of Piece.
     */
    private static final class_3773 PIECE_TYPE = class_2378.method_10230(
        class_7923.field_41146,
        TEMPLATE,
        (context, nbt) -> new Piece(context.comp_135(), nbt));

    private static final class_3773 TERRAIN_PIECE_TYPE = class_2378.method_10230(
        class_7923.field_41146,
        class_2960.method_60655("legendarysinnoh", "spear_pillar_terrain"),
        (context, nbt) -> new TerrainPiece(nbt));

    /**
     * Biome tag tested by isRockyMountain at the chunk column and at the rear of each candidate
     * site.
     */
    private static final class_6862<class_1959> BIOMES = class_6862.method_40092(
        class_7924.field_41236,
        class_2960.method_60655("legendarysinnoh", "has_structure/spear_pillar"));

    /**
     * Template (x, z) points relative to the reference point: the four esplanade corners at x ±15
     * and z -21 and 18, plus two points on the centre line. Each is rotated through at() before
     * its height is sampled.
     */
    private static final int[][] ESPLANADE_SAMPLES = {
        {-15, -21}, {15, -21}, {-15, 18}, {15, 18}, {0, -8}, {0, 6}
    };

    // Offset from the piece origin to the template's reference point.
    private static final int SHIFT_X = 19;
    private static final int SHIFT_Y = 6;
    private static final int SHIFT_Z = 64;
    // Height of the esplanade floor above the reference point.
    private static final int FLOOR = 4;

    private SpearPillarPlacement() {
    }

    public static void initialize() {
    }

    /**
     * Returns empty when the template is missing, has another size, the chunk column is outside
     * the biome tag, or no rotation gives a site.
     */
    static Optional<class_3195.class_7150> findPosition(class_3195.class_7149 context) {
        Optional<class_3499> template = context.comp_565().method_15094(TEMPLATE);
        if (template.isEmpty()) {
            return Optional.empty();
        }
        // Only a template with the expected size is placed.
        if (!template.get().method_15160().equals(new class_2338(39, 27, 95))) {
            return Optional.empty();
        }
        // One sampler serves the biome check and all rotation attempts.
        StructureTerrainSampler heights = new StructureTerrainSampler(context);
        int x = context.comp_568().method_33940();
        int z = context.comp_568().method_33942();
        if (!isRockyMountain(context, heights, x, z)) {
            return Optional.empty();
        }

        // Keep the best-scoring rotation.
        Site best = null;
        // The comparison is strict, so on a tied score the rotation tried first is kept.
        for (class_2470 rotation : class_2470.values()) {
            Site site = findSite(context, heights, x, z, rotation);
            if (site != null && (best == null || site.score() > best.score())) {
                best = site;
            }
        }
        if (best == null) {
            return Optional.empty();
        }
        Site site = best;
        long seed = context.comp_566().method_43055();
        // The structure's reported position is template point (0, 5, -23) of the winning site. The
        // terrain piece is collected before the template piece and takes the lower height limit
        // that findSite also checks against. The seed is read once and stored in that piece.
        return Optional.of(new class_3195.class_7150(at(site.origin(), site.rotation(), 0, 5, -23), collector -> {
            collector.method_35462(new TerrainPiece(site.origin(), site.rotation(), context.comp_569().method_31607(), seed));
            collector.method_35462(new Piece(context.comp_565(), site.origin(), site.rotation()));
        }));
    }

    /**
     * Returns null when any check fails, otherwise a scored Site. horizontal is chosen so that
     * template point (0, -23) falls on column (x, z) for this rotation.
     */
    private static Site findSite(class_3195.class_7149 context, StructureTerrainSampler heights, int x, int z, class_2470 rotation) {
        class_2338 offset = at(class_2338.field_10980, rotation, 0, 0, -23);
        class_2338 horizontal = new class_2338(x - offset.method_10263(), 0, z - offset.method_10260());
        // The esplanade sits three blocks above the ground in front of the entrance.
        int front = height(heights, at(horizontal, rotation, 0, 0, 30));
        int platform = front + 3;
        // Sets origin so that template height FLOOR lands on platform. For example, front 80 gives
        // platform 83 and origin y 83 - 4 - 6 = 73.
        class_2338 origin = horizontal.method_10086(platform - FLOOR - SHIFT_Y);
        // front must be at least 12 above the generator's method_16398 level. origin must be at
        // least 3 above the lower limit, and origin + 28 must stay below the upper limit, which
        // leaves room for the 27-block-high template.
        if (front < context.comp_562().method_16398() + 12
            || origin.method_10264() < context.comp_569().method_31607() + 3
            || origin.method_10264() + 28 >= context.comp_569().method_31600()) {
            return null;
        }
        // shoulder is the ground height on the chunk column itself, where template point (0, -23)
        // lies.
        int shoulder = heights.height(x, z);
        // rear is template point z -48, behind the pillar. Its height and its biome both take part
        // in the checks below.
        class_2338 rear = at(horizontal, rotation, 0, 0, -48);
        int rearHeight = height(heights, rear);
        if (!SpearPillarTerrain.isMountainFlank(front, shoulder, rearHeight)
            || !isRockyMountain(context, heights, rear.method_10263(), rear.method_10260())) {
            return null;
        }
        int cutting = 0;
        // Any sample more than 7 above the platform rejects the site. Otherwise the ground above
        // platform + 1 adds to cutting: a surface at 86 on platform 83 adds 2.
        for (int[] sample : ESPLANADE_SAMPLES) {
            int surface = height(heights, at(horizontal, rotation, sample[0], 0, sample[1]));
            if (surface > platform + 7) {
                return null;
            }
            cutting += Math.max(0, surface - platform - 1);
        }
        // The ground in front of the entrance must be roughly level across its width.
        for (int sx : new int[] {-6, 6}) {
            if (Math.abs(height(heights, at(horizontal, rotation, sx, 0, 30)) - front) > 3) {
                return null;
            }
        }
        // Favours a higher rear (capped at 30), little cutting, and a shoulder about 7 above the
        // platform. For example, rear 120, front 80, cutting 2 and shoulder 88 on platform 83 give
        // 30 - 2 - 2 = 26.
        int score = Math.min(rearHeight - front, 30) - cutting - Math.abs(shoulder - platform - 7);
        return new Site(origin, rotation, platform, score);
    }

    /**
     * Queries the context's biome source at quart coordinates (block >> 2), one block below the
     * sampled surface, and tests the tag.
     */
    private static boolean isRockyMountain(class_3195.class_7149 context, StructureTerrainSampler heights, int x, int z) {
        int y = heights.height(x, z);
        return context.comp_563().method_38109(x >> 2, (y - 1) >> 2, z >> 2, context.comp_564().method_42371()).method_40220(BIOMES);
    }

    /**
     * Maps a template offset relative to the reference point into the world. SHIFT_X and SHIFT_Z
     * are added, then x and z are rotated by the rotation's ordinal through SpearPillarTerrain. y
     * only gets SHIFT_Y and is never rotated.
     */
    private static class_2338 at(class_2338 origin, class_2470 rotation, int x, int y, int z) {
        return origin.method_10069(
            SpearPillarTerrain.rotateX(x + SHIFT_X, z + SHIFT_Z, rotation.ordinal()), y + SHIFT_Y,
            SpearPillarTerrain.rotateZ(x + SHIFT_X, z + SHIFT_Z, rotation.ordinal()));
    }

    /**
     * Candidate from findSite. origin is the piece origin, and score is compared across rotations.
     */
    private record Site(class_2338 origin, class_2470 rotation, int platformY, int score) {
    }

    private static int height(StructureTerrainSampler heights, class_2338 pos) {
        return heights.height(pos.method_10263(), pos.method_10260());
    }

    /**
     * Places the template at the site origin with the saved rotation. It also converts between
     * world and template coordinates for the position queries made by SpearPillarStructure.
     */
    static final class Piece extends class_3470 {
        // 1 for pieces saved without a layout, 2 for the current template.
        private final int layout;

        private Piece(class_3485 manager, class_2338 origin, class_2470 rotation) {
            super(PIECE_TYPE, 0, manager, TEMPLATE, TEMPLATE.toString(), placement(rotation), origin);
            // Every newly placed piece uses the current offsets.
            this.layout = 2;
        }

        private Piece(class_3485 manager, class_2487 nbt) {
            super(PIECE_TYPE, nbt, manager, id -> {
                // Reads back the rotation name written by method_14943. valueOf throws if the name
                // matches no rotation.
                class_2470 rotation = class_2470.valueOf(nbt.method_10558("Rot"));
                return placement(rotation);
            });
            // A missing Layout tag means layout 1.
            this.layout = nbt.method_10545("Layout") ? nbt.method_10550("Layout") : 1;
        }

        private static class_3492 placement(class_2470 rotation) {
            return new class_3492().method_15123(rotation).method_16184(class_3793.field_16718);
        }

        // Foot of the front stairs.
        class_2338 entrance() {
            // In layout 2 this is the same template point (0, 30) that findSite samples as front,
            // one block up.
            return sourceAt(0, 1, layout >= 2 ? 30 : 40);
        }

        // The summoning pedestal.
        class_2338 summoningBlock() {
            return sourceAt(0, 5, layout >= 2 ? -12 : -18);
        }

        // Base of the staircase on the esplanade.
        class_2338 stairwayBase() {
            return sourceAt(0, FLOOR, layout >= 2 ? 18 : 28);
        }

        /**
         * Layout 2 goes through at(). Layout 1 uses the reference offsets 26, 14 and 83 instead of
         * SHIFT_X, SHIFT_Y and SHIFT_Z.
         */
        private class_2338 sourceAt(int x, int y, int z) {
            if (layout >= 2) {
                return SpearPillarPlacement.at(field_15432, field_15434.method_15113(), x, y, z);
            }
            int turns = field_15434.method_15113().ordinal();
            return field_15432.method_10069(
                SpearPillarTerrain.rotateX(x + 26, z + 83, turns), y + 14,
                SpearPillarTerrain.rotateZ(x + 26, z + 83, turns));
        }

        // Converts a world position to template coordinates relative to the reference point.
        private class_2338 sourceCoordinates(class_2338 point) {
            // Undoes sourceAt: it rotates the horizontal offset by -turns, then subtracts the
            // offsets of the piece's layout.
            int turns = field_15434.method_15113().ordinal();
            int dx = point.method_10263() - field_15432.method_10263();
            int dz = point.method_10260() - field_15432.method_10260();
            int x = SpearPillarTerrain.rotateX(dx, dz, -turns) - (layout >= 2 ? SHIFT_X : 26);
            int z = SpearPillarTerrain.rotateZ(dx, dz, -turns) - (layout >= 2 ? SHIFT_Z : 83);
            int y = point.method_10264() - field_15432.method_10264() - (layout >= 2 ? SHIFT_Y : 14);
            return new class_2338(x, y, z);
        }

        // True when the position lies on the esplanade.
        boolean isOnEsplanade(class_2338 point) {
            class_2338 source = sourceCoordinates(point);
            // In layout 2 the esplanade is template |x| ≤ 16, z from -23 to 18 and y from 4 to 16.
            // Layout 1 only widens x and z.
            return Math.abs(source.method_10263()) <= (layout >= 2 ? 16 : 23)
                && source.method_10260() >= (layout >= 2 ? -23 : -29)
                && source.method_10260() <= (layout >= 2 ? 18 : 28)
                && source.method_10264() >= 4
                && source.method_10264() <= 16;
        }

        // True when the position lies on the front staircase leading up to the esplanade.
        boolean isOnAccessStairs(class_2338 point) {
            class_2338 source = sourceCoordinates(point);
            // forward counts blocks in front of the stairway base. Only 1 to 12 can be on the
            // stairs.
            int forward = source.method_10260() - (layout >= 2 ? 18 : 28);
            if (forward < 1 || forward > 12) {
                return false;
            }
            // In layout 2 the half-width is 6 for forward 1 to 5, 5 for 6 to 8 and 7 for 9 to 12.
            // Layout 1 uses 9 throughout.
            int width = layout >= 2
                ? forward <= 5 ? 6 : forward <= 8 ? 5 : 7
                : 9;
            // The stairs descend one block every two steps down to the ground.
            int feetY = forward <= 8 ? 1 + (8 - forward) / 2 : 1;
            return Math.abs(source.method_10263()) <= width
                && source.method_10264() >= feetY && source.method_10264() <= feetY + 2;
        }

        @Override
        public void method_14931(
            class_5281 world,
            class_5138 accessor,
            class_2794 generator,
            class_5819 random,
            class_3341 box,
            class_1923 chunkPos,
            class_2338 pivot
        ) {
            // The template is placed first. The biome is repainted only for layout 2 pieces.
            super.method_14931(world, accessor, generator, random, box, chunkPos, pivot);
            if (layout >= 2) {
                paintCaveBiome(world, chunkPos);
            }
        }

        // Paints the cave under the esplanade with the dripstone caves biome.
        private void paintCaveBiome(class_5281 world, class_1923 chunkPos) {
            class_2791 chunk = world.method_8392(chunkPos.field_9181, chunkPos.field_9180);
            class_6880<class_1959> dripstone = world.method_30349()
                .method_30530(class_7924.field_41236)
                .method_40290(class_1972.field_28107);
            class_6544.class_6552 sampler = world.method_8410()
                .method_14178()
                .method_41248()
                .method_42371();
            int turns = field_15434.method_15113().ordinal();
            // Limits the sections to those holding heights from SHIFT_Y - 1 to SHIFT_Y + 9 above
            // the origin, clamped to the chunk's valid section indices.
            int first = Math.max(
                0,
                chunk.method_31602(field_15432.method_10264() + SHIFT_Y - 1));
            int last = Math.min(
                chunk.method_12006().length - 1,
                chunk.method_31602(field_15432.method_10264() + SHIFT_Y + 9));
            for (int index = first; index <= last; index++) {
                class_2826 section = chunk.method_38259(index);
                // Captured before refilling, so cells outside the cave copy their old biome. Quart
                // coordinates are masked with & 3 to index inside the section.
                class_7522<class_6880<class_1959>> original = section.method_38294();
                section.method_38291((quartX, quartY, quartZ, ignored) -> {
                    // Quart coordinates become the block coordinates of the cell's lowest corner.
                    int x = quartX << 2;
                    int y = quartY << 2;
                    int z = quartZ << 2;
                    int dx = x - field_15432.method_10263();
                    int dz = z - field_15432.method_10260();
                    // Taking the lower of two opposite corners after rotation gives the cell's
                    // smallest template x and z whatever the turn direction.
                    int sourceX =
                        Math.min(
                            SpearPillarTerrain.rotateX(dx, dz, -turns),
                            SpearPillarTerrain.rotateX(dx + 3, dz + 3, -turns))
                            - SHIFT_X;
                    int sourceZ =
                        Math.min(
                            SpearPillarTerrain.rotateZ(dx, dz, -turns),
                            SpearPillarTerrain.rotateZ(dx + 3, dz + 3, -turns))
                            - SHIFT_Z;
                    // Only cells touching the cave volume and lying fully below the surface.
                    if (SpearPillarCave.intersectsBiomeCell(sourceX, y - field_15432.method_10264() - SHIFT_Y, sourceZ)
                        && isBelowSurface(chunk, x, y, z)) {
                        return dripstone;
                    }
                    return original.method_12321(quartX & 3, quartY & 3, quartZ & 3);
                }, sampler, chunkPos.field_9181 << 2, chunk.method_31604(index) << 2, chunkPos.field_9180 << 2);
            }
            // Mark the chunk as needing to be saved.
            chunk.method_12008(true);
        }

        /**
         * Checks all 16 columns of the 4×4 cell. Because + binds tighter than &, x + dx & 15 is
         * the column's local coordinate within the chunk.
         */
        private static boolean isBelowSurface(class_2791 chunk, int x, int y, int z) {
            for (int dx = 0; dx < 4; dx++) {
                for (int dz = 0; dz < 4; dz++) {
                    // The top of the 4-block cell must stay below the surface heightmap.
                    if (y + 3 >= chunk.method_12005(class_2902.class_2903.field_13202, x + dx & 15, z + dz & 15)) {
                        return false;
                    }
                }
            }
            return true;
        }

        @Override
        protected void method_14943(class_6625 context, class_2487 nbt) {
            super.method_14943(context, nbt);
            // Rot and Layout are written next to the superclass data, and the nbt constructor
            // reads both back.
            nbt.method_10582("Rot", field_15434.method_15113().name());
            nbt.method_10569("Layout", layout);
        }

        @Override
        protected void method_15026(
            String metadata,
            class_2338 pos,
            class_5425 world,
            class_5819 random,
            class_3341 box
        ) {
        }
    }

    // Fills rock under the esplanade and cave cover where the natural terrain falls short.
    private static final class TerrainPiece extends class_3443 {
        /**
         * Piece origin, the same one given to the template piece.
         */
        private final class_2338 origin;
        // Rotation as a number of quarter turns.
        private final int turns;
        private final long terrainSeed;
        // Below 2: old template offsets. 3: adds the cave cover. 4: foundation outline and blended support.
        private final int layout;

        /**
         * New pieces use layout 4 and cover the bounds from terrainBounds.
         */
        TerrainPiece(class_2338 origin, class_2470 rotation, int bottomY, long seed) {
            super(TERRAIN_PIECE_TYPE, 0, terrainBounds(origin, rotation, bottomY));
            this.origin = origin;
            this.turns = rotation.ordinal();
            this.terrainSeed = seed;
            this.layout = 4;
        }

        /**
         * Reads the keys written by method_14943. A missing Layout tag gives 1.
         */
        TerrainPiece(class_2487 nbt) {
            super(TERRAIN_PIECE_TYPE, nbt);
            origin = new class_2338(nbt.method_10550("OX"), nbt.method_10550("OY"), nbt.method_10550("OZ"));
            turns = nbt.method_10550("Turns");
            terrainSeed = nbt.method_10537("TerrainSeed");
            layout = nbt.method_10545("Layout") ? nbt.method_10550("Layout") : 1;
        }

        /**
         * Grows a box from the origin to the rotated corners at template x ±45 and z from
         * MIN_COVER_Z to 56. Each corner spans from bottomY up to MAX_COVER_Y above the reference
         * height, so any rotation stays inside.
         */
        private static class_3341 terrainBounds(class_2338 origin, class_2470 rotation, int bottomY) {
            class_3341 bounds = new class_3341(origin);
            for (int x : new int[] {-45, 45}) {
                for (int z : new int[] {SpearPillarTerrain.MIN_COVER_Z, 56}) {
                    class_2338 edge = at(origin, rotation, x, -FLOOR, z);
                    bounds.method_34389(new class_2338(edge.method_10263(), bottomY, edge.method_10260()));
                    bounds.method_34389(new class_2338(edge.method_10263(), origin.method_10264() + SHIFT_Y + SpearPillarTerrain.MAX_COVER_Y,
                        edge.method_10260()));
                }
            }
            return bounds;
        }

        @Override
        public void method_14931(class_5281 world, class_5138 accessor, class_2794 generator,
                                 class_5819 random, class_3341 box, class_1923 chunk, class_2338 pivot) {
            // Layouts below 2 use reference offsets 26, 14 and 83. platformY then equals
            // findSite's platform, since origin y was platform - FLOOR - SHIFT_Y.
            boolean legacy = layout < 2;
            int sourceY = legacy ? 14 : SHIFT_Y;
            int platformY = origin.method_10264() + sourceY + FLOOR;
            // Visits only columns that lie in both the generating box and this piece's bounds.
            for (int wx = Math.max(box.method_35415(), field_15315.method_35415());
                 wx <= Math.min(box.method_35418(), field_15315.method_35418()); wx++) {
                for (int wz = Math.max(box.method_35417(), field_15315.method_35417());
                     wz <= Math.min(box.method_35420(), field_15315.method_35420()); wz++) {
                    int dx = wx - origin.method_10263();
                    int dz = wz - origin.method_10260();
                    int x = SpearPillarTerrain.rotateX(dx, dz, -turns) - (legacy ? 26 : SHIFT_X);
                    int z = SpearPillarTerrain.rotateZ(dx, dz, -turns) - (legacy ? 83 : SHIFT_Z);
                    // A column is foundation when its distance is under 34 in legacy layouts or
                    // under APRON_RADIUS otherwise. Layout 4 measures the distance to the
                    // foundation outline instead of the platform.
                    boolean foundation = (layout >= 4
                        ? SpearPillarTerrain.distanceToFoundation(x, z)
                        : SpearPillarTerrain.distanceToPlatform(x, z, legacy)) < (legacy ? 34 : SpearPillarTerrain.APRON_RADIUS);
                    boolean cover = layout >= 3 && SpearPillarTerrain.hasCaveCover(x, z);
                    if (!foundation && !cover) {
                        continue;
                    }
                    // One below the heightmap value for the column.
                    int naturalGround = world.method_8624(class_2902.class_2903.field_13200, wx, wz) - 1;
                    int top = layout >= 4
                        ? SpearPillarTerrain.blendedSupportTop(x, z, platformY, naturalGround, terrainSeed)
                        : SpearPillarTerrain.supportTop(x, z, platformY, naturalGround, terrainSeed, legacy);
                    if (cover) {
                        // Cover columns take whichever top is higher, support or cave cover.
                        top = Math.max(top, SpearPillarTerrain.caveCoverTop(x, z, platformY, naturalGround, terrainSeed));
                    }
                    fillMissingRock(world, box, wx, wz, x, z, naturalGround, top);
                }
            }
        }

        // Fills the column between the natural ground and top with rock, never replacing existing blocks.
        private void fillMissingRock(class_5281 world, class_3341 box, int wx, int wz, int x, int z, int naturalGround, int top) {
            // Nothing is built when top is not above the ground or the ground lies below the
            // world's bottom.
            if (top <= naturalGround || naturalGround < world.method_31607()) {
                return;
            }
            // Clamps the fill to the generating box's vertical range. An empty range skips the
            // column.
            int bottom = Math.max(naturalGround + 1, box.method_35416());
            int ceiling = Math.min(top, box.method_35419());
            if (ceiling < bottom) {
                return;
            }
            // Only build on a solid ground block.
            class_2338.class_2339 probe = new class_2338.class_2339(wx, naturalGround, wz);
            if (!world.method_8320(probe).method_26212(world, probe)) {
                return;
            }
            // Only fill gaps made of air, water or lava.
            for (int y = bottom; y <= ceiling; y++) {
                probe.method_33098(y);
                class_2680 state = world.method_8320(probe);
                if (!state.method_26215()
                    && !state.method_27852(class_2246.field_10382)
                    && !state.method_27852(class_2246.field_10164)) {
                    return;
                }
            }
            for (int y = bottom; y <= ceiling; y++) {
                probe.method_33098(y);
                // Hashes the template coordinates and seed into 0 to 31. Below y 0 one block is
                // always used. Values 0 to 5 pick field_10115, 7 picks field_27165, and every
                // other value, including 6, picks field_10340.
                long variation = (x * 73428767L ^ z * 912931L ^ y * 438289L ^ terrainSeed) & 31L;
                class_2248 rock = y < 0 ? class_2246.field_28888
                    : variation < 6L ? class_2246.field_10115
                    : variation == 7L ? class_2246.field_27165
                    : class_2246.field_10340;
                world.method_8652(probe, rock.method_9564(), 2);
            }
        }

        @Override
        protected void method_14943(class_6625 context, class_2487 nbt) {
            // Writes the same keys the nbt constructor reads.
            nbt.method_10569("OX", origin.method_10263());
            nbt.method_10569("OY", origin.method_10264());
            nbt.method_10569("OZ", origin.method_10260());
            nbt.method_10569("Turns", turns);
            nbt.method_10544("TerrainSeed", terrainSeed);
            nbt.method_10569("Layout", layout);
        }
    }
}
