package fr.ec2.cobblemon.distortion.worldgen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.class_1923;
import net.minecraft.class_1972;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_3218;
import org.junit.jupiter.api.Test;

class SpearPillarTest {
    private final class_3218 world = StructureSites.overworld();

    @Test
    void pillarOnAMountainFlankHasItsPedestalRockCaveAndEntrance() {
        SpearPillarStructure.SummoningSite site = StructureSites.spearPillar();
        class_2338 pedestal = site.pedestal();
        assertTrue(world.method_8320(pedestal).method_27852(class_2246.field_47034));
        // Facing +z, with the entrance at the foot of the stairs on the level ground in front (top block 100).
        assertEquals(0.0F, site.yaw());
        class_1923 chunk = StructureSites.startChunk(world, "spear_pillar", 6400, 0);
        assertEquals(pedestal.method_10069(0, -4, 42), SpearPillarStructure.locateEntrance(world, chunk.method_33943(0)));
        // The rock support fills the lower ground beside the esplanade, fading out farther away.
        assertFalse(world.method_8320(pedestal.method_10069(24, -7, -1)).method_26215());
        assertTrue(world.method_8320(pedestal.method_10069(60, -7, -1)).method_26215());
        // The cave under the esplanade is painted dripstone caves; the ground in front keeps its biome.
        assertTrue(world.method_23753(pedestal.method_10069(0, -4, -36)).method_40225(class_1972.field_28107));
        assertFalse(world.method_23753(pedestal.method_10069(0, -4, 30)).method_40225(class_1972.field_28107));
    }

    @Test
    void azureFluteSiteAlsoTakesTheFrontStairsButTheOrbSiteOnlyTheEsplanade() {
        class_2338 pedestal = StructureSites.spearPillar().pedestal();
        class_2338 stairs = pedestal.method_10069(0, -1, 32);
        assertEquals(pedestal, SpearPillarStructure.locateAzureFluteSite(world, stairs).pedestal());
        assertNull(SpearPillarStructure.locateSummoningSite(world, stairs));
        assertNull(SpearPillarStructure.locateAzureFluteSite(world, pedestal.method_10069(0, -1, 50)));
    }

    @Test
    void noPillarOnFlatMountainLand() {
        class_1923 chunk = StructureSites.startChunk(world, "spear_pillar", 6400, 6400);
        StructureSites.terrain(chunk.method_33940(), chunk.method_33942(), (x, z) -> 100, StructureSites.biome("frozen_peaks", 1000));
        assertNull(StructureSites.build(world, chunk, StructureSites.structure(world, "spear_pillar")));
    }
}
