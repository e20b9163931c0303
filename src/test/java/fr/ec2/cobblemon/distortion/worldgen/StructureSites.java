/*
 * Each locator shapes terrain and climate around the chunk where a set's placement puts a start,
 * then builds that start, so the chunk is made on ground of known heights. It caches the resulting
 * summoning site or chamber position in a static field, so every later caller gets the same one.
 * The NBT helpers read the saved fields of a built piece (rotation, template origin, direction,
 * centre, floor) to turn structure-local points into world positions. The locators are
 * synchronized because they share those static fields and the one server.
 */
package fr.ec2.cobblemon.distortion.worldgen;

import com.mojang.datafixers.util.Pair;
import fr.ec2.cobblemon.distortion.DistortionWorld;
import fr.ec2.cobblemon.distortion.TestHost;
import java.util.List;
import java.util.function.IntBinaryOperator;
import net.minecraft.class_1923;
import net.minecraft.class_2338;
import net.minecraft.class_2470;
import net.minecraft.class_2487;
import net.minecraft.class_2960;
import net.minecraft.class_3195;
import net.minecraft.class_3218;
import net.minecraft.class_3449;
import net.minecraft.class_3492;
import net.minecraft.class_3499;
import net.minecraft.class_5321;
import net.minecraft.class_6544;
import net.minecraft.class_6625;
import net.minecraft.class_6862;
import net.minecraft.class_6872;
import net.minecraft.class_7059;
import net.minecraft.class_7924;
import standin.host.HostStructures;
import standin.host.HostTerrain;

// Test support, shared: structures the mod's own code builds (chunk by chunk, once per JVM), in the overworld on terrain
// made for them (vanilla terrain and biomes are the caller's content), and the saved data of their pieces.
public final class StructureSites {
    /**
     * Null until their locator first runs. Each piece field holds the saved NBT of piece 0 of its
     * start, for tests to read.
     */
    static SpearPillarStructure.SummoningSite spearPillar;
    static HeatranCraterStructure.SummoningSite heatranCrater;
    static TurnbackCaveStructure.SummoningSite turnbackCave;
    static class_2338 namelessCavern;
    static class_2487 namelessPiece, heatranPiece, turnbackPiece;

    private StructureSites() {
    }

    public static class_3218 overworld() {
        return TestHost.server().method_30002();
    }

    public static class_3195 structure(class_3218 world, String path) {
        return world.method_30349().<class_3195>method_30530(class_7924.field_41246).method_10223(class_2960.method_60655("legendarysinnoh", path));
    }

    static class_6862<class_3195> tag(String path) {
        return class_6862.method_40092(class_7924.field_41246, class_2960.method_60655("legendarysinnoh", path));
    }

    // The chunk where the set's placement starts a structure, in the region holding chunk (x, z).
    public static class_1923 startChunk(class_3218 world, String set, int chunkX, int chunkZ) {
        // The set's placement is cast to class_6872, so a set using any other placement type fails
        // here with a ClassCastException.
        class_6872 placement = (class_6872) world.method_30349().<class_7059>method_30530(HostStructures.STRUCTURE_SETS)
                .method_10223(class_2960.method_60655("legendarysinnoh", set)).comp_511();
        // Chunk coordinates in, chunk out. spearPillar() passes 6400, which is block x 102400, and
        // gets whichever start chunk the placement picks in that region.
        return placement.method_40169(world.method_14178().method_46642().method_46714(), chunkX, chunkZ);
    }

    // Gives the overworld the vanilla biome at a climate point of its own (this temperature); returns that climate.
    public static class_6544.class_6552 biome(String vanillaBiome, long temperature) {
        // point is the range temperature..temperature and zero is 0..0. Every other parameter
        // stays at zero, so callers tell their biomes apart by temperature alone: 1000 for
        // frozen_peaks, 2000 for windswept_hills, 3000 for forest.
        class_6544.class_6546 zero = new class_6544.class_6546(0, 0), point = new class_6544.class_6546(temperature, temperature);
        HostTerrain.parameters(List.of(Pair.of(new class_6544.class_4762(point, zero, zero, zero, zero, zero, 0),
                class_5321.method_29179(class_7924.field_41236, class_2960.method_60656(vanillaBiome)))));
        class_6544.NoiseValuePoint climate = new class_6544.NoiseValuePoint(temperature, 0, 0, 0, 0, 0);
        // The sampler ignores x, y and z and always returns the same climate, so the whole area
        // given to terrain() reads as that single point.
        return (x, y, z) -> climate;
    }

    // Overworld terrain of these column tops and climate for 160 blocks around a column.
    public static void terrain(int x, int z, IntBinaryOperator top, class_6544.class_6552 climate) {
        // A square 320 blocks wide, from 160 below to 160 above the given column on both x and z.
        HostTerrain.area(new HostTerrain.Area(x - 160, z - 160, x + 160, z + 160, top, climate));
    }

    // Generates the chunk, then every chunk its start of the structure reaches; that start, or null.
    public static class_3449 build(class_3218 world, class_1923 chunk, class_3195 structure) {
        // get gives null when this chunk holds no start of the structure, and then no other chunk
        // is requested.
        class_3449 start = world.method_8497(chunk.field_9181, chunk.field_9180).method_12016().get(structure);
        return start == null ? null : build(world, start);
    }

    static class_3449 build(class_3218 world, class_3449 start) {
        var box = start.getBoundingBox();
        // Block to chunk is >> 4, which rounds down for negatives. For example, a box from x -40
        // to 20 covers chunks -3 to 1, and each chunk the box touches on both axes is requested.
        for (int cx = box.method_35415() >> 4; cx <= box.method_35418() >> 4; cx++) {
            for (int cz = box.method_35417() >> 4; cz <= box.method_35420() >> 4; cz++) world.method_8497(cx, cz);
        }
        return start;
    }

    static class_2487 saved(class_3449 start, int piece) {
        // toNbt needs a context built on the server's template manager. The result is the tag the
        // piece would save, which templatePoint and localPoint read.
        return start.method_14963().get(piece).toNbt(new class_6625(overworld().method_8503().getStructureTemplateManager()));
    }

    // Template point of a saved template piece, turned by its rotation, at its origin.
    static class_2338 templatePoint(class_2487 piece, int x, int y, int z) {
        // Rot must hold the exact name of a class_2470 constant for valueOf to find it.
        class_3492 placement = new class_3492().method_15123(class_2470.valueOf(piece.method_10558("Rot")));
        // The point is turned by the piece's rotation, then added to the saved TPX, TPY, TPZ.
        return new class_2338(piece.method_10550("TPX"), piece.method_10550("TPY"), piece.method_10550("TPZ"))
                .method_10081(class_3499.method_15171(placement, new class_2338(x, y, z)));
    }

    // Point of a saved crater or cave piece: x/z turned by its direction around its centre, y above its floor.
    static class_2338 localPoint(class_2487 piece, int x, int y, int z) {
        int[] p = {x, z};
        // Each step of Dir turns (x, z) a quarter to (-z, x). With Dir 1, (3, 5) becomes (-5, 3);
        // with Dir 2 it becomes (-3, -5). A Dir of 0 or less leaves the point as given.
        for (int i = 0; i < piece.method_10550("Dir"); i++) p = new int[] {-p[1], p[0]};
        // The turned offset is added to the centre CX, CZ, and y counts up from the floor FY, so y
        // 2 is two blocks above it.
        return new class_2338(piece.method_10550("CX") + p[0], piece.method_10550("FY") + y, piece.method_10550("CZ") + p[1]);
    }

    // Spear Pillar near x 102400, z 0: level ground at 100 in front, three steps up to the esplanade's floor (104), the
    // mountain rising from 106 behind, lower ground (96) at the sides. Stand on pedestal().up() to be on the esplanade.
    public static synchronized SpearPillarStructure.SummoningSite spearPillar() {
        // Built at most once. Later calls from any test get the cached site, and synchronized
        // keeps concurrent callers from building it twice.
        if (spearPillar != null) return spearPillar;
        class_3218 world = overworld();
        class_1923 chunk = startChunk(world, "spear_pillar", 6400, 0);
        int x = chunk.method_33940(), z = chunk.method_33942();
        // With d = bz - z: from d 45 on, the ground is 100; d 44, 43 and 42 give the steps 103,
        // 102 and 101; d 1 to 41 is the 104 esplanade. From d 0 back, the mountain climbs one
        // block per block, from 106 up to 156 at d -50. Columns 20 or more from x are 96, except
        // where d is -10 or less; there the mountain runs the full width.
        terrain(x, z, (bx, bz) -> Math.abs(bx - x) >= 20 && bz - z > -10 ? 96 : bz - z >= 45 ? 100 : bz - z > 41 ? 145 - bz + z
                : bz - z > 0 ? 104 : 106 + Math.min(50, z - bz), biome("frozen_peaks", 1000));
        // Takes piece 1 of the start as a SpearPillarPlacement.Piece. If no start lands in the
        // chunk, build returns null and this line throws a NullPointerException. The site is
        // located from the block above the summoning block.
        var piece = (SpearPillarPlacement.Piece) build(world, chunk, structure(world, "spear_pillar")).method_14963().get(1);
        return spearPillar = SpearPillarStructure.locateSummoningSite(world, piece.summoningBlock().method_10084());
    }

    // Nameless Cavern near x 0, z 102400 under a forest at 80 (a pit down to 55 under its far corner); a chamber position.
    public static synchronized class_2338 namelessCavern() {
        if (namelessCavern != null) return namelessCavern;
        class_3218 world = overworld();
        class_1923 chunk = startChunk(world, "nameless_cavern", 0, 6400);
        // ex and ez are 12 less than the chunk's block coordinates on x and z.
        int ex = chunk.method_33940() - 12, ez = chunk.method_33942() - 12;
        // Everything is at 80 except a pit at 55, spanning ex+20 to ex+45 on x and ez+56 to ez+70
        // on z.
        terrain(ex, ez, (x, z) -> x - ex >= 20 && x - ex <= 45 && z - ez >= 56 && z - ez <= 70 ? 55 : 80, biome("forest", 3000));
        namelessPiece = saved(build(world, chunk, structure(world, "nameless_cavern")), 0);
        return namelessCavern = templatePoint(namelessPiece, 40, 4, 10);
    }

    // Heatran Crater near x -102400, z 0 under a plateau at 110 (radius 36), ground at 90 around it.
    public static synchronized HeatranCraterStructure.SummoningSite heatranCrater() {
        if (heatranCrater != null) return heatranCrater;
        class_3218 world = overworld();
        class_1923 chunk = startChunk(world, "heatran_crater", -6400, 0);
        int cx = chunk.method_33940(), cz = chunk.method_33942();
        // Columns within 36 blocks of (cx, cz), measured in a straight line, are at 110. A column
        // at offset (30, 20) is sqrt(1300), about 36.06, away, so it is at 90.
        terrain(cx, cz, (x, z) -> Math.hypot(x - cx, z - cz) <= 36 ? 110 : 90, biome("windswept_hills", 2000));
        var p = heatranPiece = saved(build(world, chunk, structure(world, "heatran_crater")), 0);
        // AX, AY and AZ from the same piece go through localPoint, so they are read as offsets
        // from its centre and floor, turned by its Dir.
        return heatranCrater = HeatranCraterStructure.locateSummoningSite(world,
                localPoint(p, p.method_10550("AX"), p.method_10550("AY"), p.method_10550("AZ")));
    }

    // The Turnback Cave the game's locate finds nearest x 3000, z 3000 in the distortion world (its own terrain).
    public static synchronized TurnbackCaveStructure.SummoningSite turnbackCave() {
        if (turnbackCave != null) return turnbackCave;
        // Unlike the other locators, this one uses the world under DistortionWorld.WORLD_KEY and
        // shapes nothing, so the site comes from that world's own generation.
        class_3218 world = TestHost.server().method_3847(DistortionWorld.WORLD_KEY);
        // The locate gives the entrance (the mod's map mixin); the start is the one whose piece holds it.
        class_2338 entrance = world.method_8487(tag("turnback_cave"), new class_2338(3000, 0, 3000), 16, false);
        // The start of the tagged structure found at the entrance is built and its piece 0 saved;
        // the site is then looked for two blocks above that piece's floor at its centre.
        turnbackPiece = saved(build(world, world.method_27056().method_57560(entrance, tag("turnback_cave"))), 0);
        return turnbackCave = TurnbackCaveStructure.locateSummoningSite(world, localPoint(turnbackPiece, 0, 2, 0));
    }
}
