/*
 * Checks the overworld structures: the spear pillar, the nameless cavern and the heatran crater,
 * the fog drawn inside the crater, the biome rules that refuse sites on flat land or outside
 * forests, and travertine in the cold part of a dripstone caves climate. StructureSites builds
 * each site in the overworld and maps offsets in a template to world positions. Each structure's
 * locate helpers are then called with positions taken relative to those sites. The fog test swaps
 * the client's world for one made from the overworld's chunk and restores it in finally.
 */
package fr.ec2.cobblemon.distortion.worldgen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.datafixers.util.Pair;
import fr.ec2.cobblemon.distortion.TestHost;
import fr.ec2.cobblemon.distortion.block.CalciteBlocks;
import java.util.List;
import net.minecraft.class_1923;
import net.minecraft.class_1937;
import net.minecraft.class_1972;
import net.minecraft.class_243;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_310;
import net.minecraft.class_3218;
import net.minecraft.class_638;
import net.minecraft.class_6544;
import net.minecraft.class_758;
import org.junit.jupiter.api.Test;
import standin.host.HostClient;
import standin.host.HostTerrain;

class OverworldStructuresTest {
    private final class_3218 world = StructureSites.overworld();

    private boolean is(class_2338 pos, class_2248 block) {
        return world.method_8320(pos).method_27852(block);
    }

    @Test
    void spearPillarOnAMountainFlankHasItsPedestalRockCaveAndEntrance() {
        class_2338 pedestal = StructureSites.spearPillar().pedestal();
        assertTrue(is(pedestal, class_2246.field_47034));
        // With the pillar's yaw at 0, the z offsets used below apply unrotated.
        assertEquals(0.0F, StructureSites.spearPillar.yaw());
        // The start chunk found near x 6400, z 0, taken at y 0, stands in for a locate result;
        // locateEntrance turns it into the point 42 south and 4 below the pedestal.
        class_2338 located = StructureSites.startChunk(world, "spear_pillar", 6400, 0).method_33943(0);
        assertEquals(pedestal.method_10069(0, -4, 42), SpearPillarStructure.locateEntrance(world, located));
        // Rock fills the lower ground beside the esplanade, fading out farther away.
        assertTrue(!world.method_8320(pedestal.method_10069(24, -7, -1)).method_26215() && is(pedestal.method_10069(60, -7, -1), class_2246.field_10124));
        // Behind the pillar, 36 north and 4 down, the biome is dripstone caves; in front, 30
        // south, it is not.
        assertTrue(world.method_23753(pedestal.method_10069(0, -4, -36)).method_40225(class_1972.field_28107));
        assertFalse(world.method_23753(pedestal.method_10069(0, -4, 30)).method_40225(class_1972.field_28107));
        // The front stairs count for the Azure Flute only.
        class_2338 stairs = pedestal.method_10069(0, -1, 32);
        // The stairs are 32 south and 1 below the pedestal, and the flute lookup from there
        // returns this pillar's pedestal.
        assertEquals(pedestal, SpearPillarStructure.locateAzureFluteSite(world, stairs).pedestal());
        assertNull(SpearPillarStructure.locateSummoningSite(world, stairs));
        // The cave cover reaches over the passage's roof end, at pillar z -24 and -23.
        assertTrue(SpearPillarTerrain.hasCaveCover(0, -24) && SpearPillarTerrain.hasCaveCover(0, -23));
    }

    @Test
    void namelessCavernPlacesItsTemplateAndItsGuardianBlocksAreTheGuardianSites() {
        class_2338 chamber = StructureSites.namelessCavern();
        var piece = StructureSites.namelessPiece;
        // Template x and z of each guardian's block, in the same order as species; each block is
        // at template y 3 with an open block above it.
        int[][] spots = {{38, 9}, {40, 7}, {42, 9}};
        String[] species = {"mesprit", "uxie", "azelf"};
        for (int i = 0; i < 3; i++) {
            class_2338 spot = NamelessCavernStructure.guardianSite(world, chamber, species[i]).block();
            assertEquals(StructureSites.templatePoint(piece, spots[i][0], 3, spots[i][1]), spot);
            assertTrue(is(spot, class_2246.field_10340) && is(spot.method_10084(), class_2246.field_10124));
        }
        // The bottom layer over the pit is extended down to the ground; beside the template the pit stays open.
        for (int down = 0; down <= 4; down++) assertTrue(is(StructureSites.templatePoint(piece, 70, -down, 95), class_2246.field_10340));
        assertTrue(is(StructureSites.templatePoint(piece, 83, -2, 95), class_2246.field_10124));
        class_2338 located = StructureSites.startChunk(world, "nameless_cavern", 0, 6400).method_33943(0);
        // The start chunk near x 0, z 6400, taken at y 0, gives the entrance at template (40, 3,
        // 34).
        assertEquals(StructureSites.templatePoint(piece, 40, 3, 34), NamelessCavernStructure.entranceFromLocated(world, located));
        // A species other than the three, or a chamber point 11 higher, finds no guardian site.
        assertNull(NamelessCavernStructure.guardianSite(world, chamber, "mew"));
        assertNull(NamelessCavernStructure.guardianSite(world, chamber.method_10086(11), "uxie"));
    }

    @Test
    void heatranCraterHasItsAltarPedestalBasaltBiomeAndTunnelEntrance() {
        class_2338 pedestal = StructureSites.heatranCrater().pedestal();
        var piece = StructureSites.heatranPiece;
        // The pedestal is one block below the altar point stored in the piece's AX, AY and AZ
        // values.
        assertEquals(StructureSites.localPoint(piece, piece.method_10550("AX"), piece.method_10550("AY") - 1, piece.method_10550("AZ")), pedestal);
        assertTrue(is(pedestal, class_2246.field_23876) && is(pedestal.method_10086(3), class_2246.field_10124));
        assertTrue(world.method_23753(pedestal.method_10086(3)).method_40225(class_1972.field_23859));
        class_2338 entrance = HeatranCraterStructure.entranceFromLocated(world, StructureSites.startChunk(world, "heatran_crater", -6400, 0).method_33943(0));
        // Horizontal distance of the entrance from the crater centre stored as CX and CZ; it must
        // lie strictly between 31 and 44, so 35 passes, and the block must be open.
        double fromCentre = Math.hypot(entrance.method_10263() - piece.method_10550("CX"), entrance.method_10260() - piece.method_10550("CZ"));
        assertTrue(fromCentre > 31 && fromCentre < 44 && is(entrance, class_2246.field_10124), "entrance " + fromCentre + " out");
        // The site needs a position near the pedestal, in the overworld.
        assertNull(HeatranCraterStructure.locateSummoningSite(world, pedestal.method_10069(15, 1, 0)));
        assertNull(HeatranCraterStructure.locateSummoningSite(TestHost.server().method_3847(class_1937.field_25181), pedestal.method_10084()));
    }

    @Test
    void fogThickensInTheCratersBasaltDeltasInTheOverworldOnly() {
        class_2338 inside = StructureSites.heatranCrater().pedestal().method_10086(3);
        // Reuses the running client or creates one; only the client's world field is swapped, and
        // finally puts the previous one back.
        class_310 client = class_310.method_1551() != null ? class_310.method_1551() : new class_310();
        class_638 previous = client.field_1687;
        try {
            // Three above the pedestal in field_25179, the fog ends at 64, half of the 128 view.
            // Sixty blocks higher, or at the same point in field_25181, it ends at the full 128.
            assertEquals(64.0F, fogEnd(client, class_1937.field_25179, inside));
            assertEquals(128.0F, fogEnd(client, class_1937.field_25179, inside.method_10086(60)));
            assertEquals(128.0F, fogEnd(client, class_1937.field_25181, inside));
        } finally {
            client.field_1687 = previous;
        }
    }

    // The client shows the overworld's chunk at the camera as a world of that key; the fog's end for a 128 view.
    private float fogEnd(class_310 client, net.minecraft.class_5321<class_1937> key, class_2338 camera) {
        // Builds a client world under the given key with the overworld's dimension type and
        // registries, then gives it the overworld chunk under the camera so that the biome there
        // is the generated one.
        client.field_1687 = HostClient.world(key, world.method_8597(), world.method_30349(), 0);
        HostClient.receiveChunk(client.field_1687, world.method_8497(camera.method_10263() >> 4, camera.method_10260() >> 4));
        // Puts the camera at the centre of the block.
        client.field_1773.method_19418().method_19322(new class_243(camera.method_10263() + 0.5, camera.method_10264() + 0.5, camera.method_10260() + 0.5));
        HostClient.renderFog(client, 128.0F);
        // Returns the end distance that the render call left in the static fogEnd field.
        return class_758.fogEnd;
    }

    @Test
    void noPillarOrCraterOnFlatMountainLandAndNoCavernOutsideForests() {
        // Each case names a structure and a biome; its third value goes through Long.parseLong to
        // StructureSites.biome.
        String[][] cases = {{"spear_pillar", "frozen_peaks", "1000"}, {"heatran_crater", "windswept_hills", "2000"}, {"nameless_cavern", "plains", "0"}};
        for (String[] c : cases) {
            class_1923 chunk = StructureSites.startChunk(world, c[0], 6400, 6400);
            // The terrain is flattened to height 105 over the start chunk in the named biome, and
            // the build must then return null.
            StructureSites.terrain(chunk.method_33940(), chunk.method_33942(), (x, z) -> 105, StructureSites.biome(c[1], Long.parseLong(c[2])));
            assertNull(StructureSites.build(world, chunk, StructureSites.structure(world, c[0])), c[0]);
        }
    }

    @Test
    void coldHalfOfTheDripstoneClimateIsTravertineCavesCoatedWithTravertine() {
        int x = 51200, z = -51200;
        class_6544.class_6546 zero = new class_6544.class_6546(0, 0);
        // The caller's dripstone caves climate straddles temperature 0; west of x it is -2000, east 2000.
        HostTerrain.parameters(List.of(Pair.of(new class_6544.class_4762(new class_6544.class_6546(-4000, 2500), zero, zero,
                zero, new class_6544.class_6546(5000, 6000), zero, 0), class_1972.field_28107)));
        // A 64 x 64 area around (x, z) at height 70. A quart x times 4 west of x gives the climate
        // value -2000, otherwise 2000, so the block 8 west is cold and the block 8 east is warm.
        HostTerrain.area(new HostTerrain.Area(x - 32, z - 32, x + 31, z + 31, (bx, bz) -> 70,
                (qx, qy, qz) -> new class_6544.NoiseValuePoint(qx << 2 < x ? -2000 : 2000, 0, 0, 0, 5500, 0)));
        class_2338 cold = new class_2338(x - 8, 70, z), warm = new class_2338(x + 8, 70, z);
        assertTrue(world.method_23753(cold).method_40225(TravertineCaves.BIOME));
        assertTrue(world.method_23753(warm).method_40225(class_1972.field_28107));
        // Travertine on the top three blocks of the cold ground only, and never near the world's bottom.
        for (int down = 0; down < 3; down++) assertTrue(is(cold.method_10069(0, -down, 0), CalciteBlocks.RAW));
        assertTrue(is(cold.method_10069(0, -3, 0), class_2246.field_10340) && is(warm, class_2246.field_10340));
        // At y -64 the cold column is still stone.
        assertTrue(is(new class_2338(x - 8, -64, z), class_2246.field_10340));
    }
}
