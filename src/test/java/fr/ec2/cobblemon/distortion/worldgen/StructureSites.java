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

/**
 * Test support, shared with other tests: structures that the mod's own structure code builds, placed chunk by chunk,
 * once per JVM; in the overworld on terrain made for them (vanilla terrain and biomes are the caller's content).
 */
public final class StructureSites {
    static SpearPillarStructure.SummoningSite spearPillar;
    static HeatranCraterStructure.SummoningSite heatranCrater;
    static TurnbackCaveStructure.SummoningSite turnbackCave;
    static class_2338 namelessCavern;
    // The saved data of the built pieces, which tests read the placement from.
    static class_2487 namelessPiece, heatranPiece, turnbackPiece;

    private StructureSites() {
    }

    public static class_3218 overworld() {
        return TestHost.server().method_30002();
    }

    public static class_3195 structure(class_3218 world, String path) {
        return world.method_30349().<class_3195>method_30530(class_7924.field_41246).method_10223(id(path));
    }

    static class_6862<class_3195> tag(String path) {
        return class_6862.method_40092(class_7924.field_41246, id(path));
    }

    static class_2960 id(String path) {
        return class_2960.method_60655("legendarysinnoh", path);
    }

    // The chunk where the set's placement starts a structure, in the region holding chunk (x, z).
    public static class_1923 startChunk(class_3218 world, String set, int chunkX, int chunkZ) {
        class_6872 placement = (class_6872) world.method_30349().<class_7059>method_30530(HostStructures.STRUCTURE_SETS)
                .method_10223(id(set)).comp_511();
        return placement.method_40169(world.method_14178().method_46642().method_46714(), chunkX, chunkZ);
    }

    // Gives the overworld the vanilla biome at a climate point of its own (this temperature); returns that climate.
    public static class_6544.class_6552 biome(String vanillaBiome, long temperature) {
        class_6544.class_6546 zero = new class_6544.class_6546(0, 0), point = new class_6544.class_6546(temperature, temperature);
        HostTerrain.parameters(List.of(Pair.of(new class_6544.class_4762(point, zero, zero, zero, zero, zero, 0),
                class_5321.method_29179(class_7924.field_41236, class_2960.method_60656(vanillaBiome)))));
        class_6544.NoiseValuePoint climate = new class_6544.NoiseValuePoint(temperature, 0, 0, 0, 0, 0);
        return (x, y, z) -> climate;
    }

    // Overworld terrain of the given tops and climate for 160 blocks around a column.
    public static void terrain(int x, int z, IntBinaryOperator top, class_6544.class_6552 climate) {
        HostTerrain.area(new HostTerrain.Area(x - 160, z - 160, x + 160, z + 160, top, climate));
    }

    // Generates the chunk, then every chunk its start of the structure reaches; that start, or null.
    public static class_3449 build(class_3218 world, class_1923 chunk, class_3195 structure) {
        class_3449 start = world.method_8497(chunk.field_9181, chunk.field_9180).method_12016().get(structure);
        return start == null ? null : build(world, start);
    }

    static class_3449 build(class_3218 world, class_3449 start) {
        var box = start.getBoundingBox();
        for (int cx = box.method_35415() >> 4; cx <= box.method_35418() >> 4; cx++) {
            for (int cz = box.method_35417() >> 4; cz <= box.method_35420() >> 4; cz++) world.method_8497(cx, cz);
        }
        return start;
    }

    static class_2487 saved(class_3449 start, int piece) {
        return start.method_14963().get(piece).toNbt(new class_6625(overworld().method_8503().getStructureTemplateManager()));
    }

    // Template point (x, y, z) of a saved template piece, turned by its rotation and moved to its origin.
    static class_2338 templatePoint(class_2487 piece, int x, int y, int z) {
        class_3492 placement = new class_3492().method_15123(class_2470.valueOf(piece.method_10558("Rot")));
        return new class_2338(piece.method_10550("TPX"), piece.method_10550("TPY"), piece.method_10550("TPZ"))
                .method_10081(class_3499.method_15171(placement, new class_2338(x, y, z)));
    }

    // Local point of a saved crater or cave piece: x/z turned by its direction around its centre, y above its floor.
    static class_2338 localPoint(class_2487 piece, int x, int y, int z) {
        int[] turned = {x, z};
        for (int i = 0; i < piece.method_10550("Dir"); i++) turned = new int[] {-turned[1], turned[0]};
        return new class_2338(piece.method_10550("CX") + turned[0], piece.method_10550("FY") + y, piece.method_10550("CZ") + turned[1]);
    }

    /** Spear Pillar near x 102400, z 0, on a slope rising toward -z; its summoning site (stand on pedestal().up()). */
    public static synchronized SpearPillarStructure.SummoningSite spearPillar() {
        if (spearPillar != null) return spearPillar;
        class_3218 world = overworld();
        class_1923 chunk = startChunk(world, "spear_pillar", 6400, 0);
        int x = chunk.method_33940(), z = chunk.method_33942();
        // Level ground at 100 in front (z + 45 on), 106 under the esplanade, then rising; lower ground at the sides.
        terrain(x, z, (bx, bz) -> Math.abs(bx - x) >= 20 && bz - z > -10 ? 96
                : 100 + (bz - z >= 45 ? 0 : 6 + Math.max(0, Math.min(50, z - bz))), biome("frozen_peaks", 1000));
        class_3449 start = build(world, chunk, structure(world, "spear_pillar"));
        SpearPillarPlacement.Piece piece = (SpearPillarPlacement.Piece) start.method_14963().get(1);
        spearPillar = SpearPillarStructure.locateSummoningSite(world, piece.summoningBlock().method_10084());
        return spearPillar;
    }

    /**
     * Nameless Cavern near x 0, z 102400, under a flat forest at y 80 (with a pit down to 55 under its far corner, at
     * 20..45 and 56..70 from the first entrance candidate); a position inside its chamber.
     */
    public static synchronized class_2338 namelessCavern() {
        if (namelessCavern != null) return namelessCavern;
        class_3218 world = overworld();
        class_1923 chunk = startChunk(world, "nameless_cavern", 0, 6400);
        int ex = chunk.method_33940() - 12, ez = chunk.method_33942() - 12;
        terrain(ex, ez, (x, z) -> x - ex >= 20 && x - ex <= 45 && z - ez >= 56 && z - ez <= 70 ? 55 : 80, biome("forest", 3000));
        namelessPiece = saved(build(world, chunk, structure(world, "nameless_cavern")), 0);
        namelessCavern = templatePoint(namelessPiece, 40, 4, 10);
        return namelessCavern;
    }

    /** Heatran Crater near x -102400, z 0, under a plateau at y 110 (radius 36) with ground at 90 around; its site. */
    public static synchronized HeatranCraterStructure.SummoningSite heatranCrater() {
        if (heatranCrater != null) return heatranCrater;
        class_3218 world = overworld();
        class_1923 chunk = startChunk(world, "heatran_crater", -6400, 0);
        int cx = chunk.method_33940(), cz = chunk.method_33942();
        terrain(cx, cz, (x, z) -> Math.hypot(x - cx, z - cz) <= 36 ? 110 : 90, biome("windswept_hills", 2000));
        heatranPiece = saved(build(world, chunk, structure(world, "heatran_crater")), 0);
        heatranCrater = HeatranCraterStructure.locateSummoningSite(world, localPoint(heatranPiece,
                heatranPiece.method_10550("AX"), heatranPiece.method_10550("AY"), heatranPiece.method_10550("AZ")));
        return heatranCrater;
    }

    /** The Turnback Cave located nearest x 3000, z 3000 in the distortion world; its summoning site. */
    public static synchronized TurnbackCaveStructure.SummoningSite turnbackCave() {
        if (turnbackCave != null) return turnbackCave;
        class_3218 world = TestHost.server().method_3847(DistortionWorld.WORLD_KEY);
        // The game's locate gives the entrance (the mod's map mixin); the start is the one whose piece holds it.
        class_2338 entrance = world.method_8487(tag("turnback_cave"), new class_2338(3000, 0, 3000), 16, false);
        turnbackPiece = saved(build(world, world.method_27056().method_57560(entrance, tag("turnback_cave"))), 0);
        turnbackCave = TurnbackCaveStructure.locateSummoningSite(world, localPoint(turnbackPiece, 0, 2, 0));
        return turnbackCave;
    }
}
