package fr.ec2.cobblemon.distortion.worldgen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.ec2.cobblemon.distortion.TestHost;
import net.minecraft.class_1923;
import net.minecraft.class_1937;
import net.minecraft.class_1972;
import net.minecraft.class_243;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_310;
import net.minecraft.class_3218;
import net.minecraft.class_638;
import net.minecraft.class_758;
import org.junit.jupiter.api.Test;
import standin.host.HostClient;

class HeatranCraterTest {
    private final class_3218 world = StructureSites.overworld();

    @Test
    void craterUnderAPlateauHasItsAltarPedestalBasaltBiomeAndTunnelEntrance() {
        HeatranCraterStructure.SummoningSite site = StructureSites.heatranCrater();
        class_2338 pedestal = site.pedestal();
        var piece = StructureSites.heatranPiece;
        assertEquals(StructureSites.localPoint(piece, piece.method_10550("AX"), piece.method_10550("AY") - 1, piece.method_10550("AZ")), pedestal);
        assertTrue(world.method_8320(pedestal).method_27852(class_2246.field_23876));
        assertTrue(world.method_8320(pedestal.method_10086(3)).method_26215());
        assertTrue(world.method_23753(pedestal.method_10086(3)).method_40225(class_1972.field_23859));
        // The located crater gives the tunnel's open mouth on the slope outside the crater wall.
        class_2338 located = StructureSites.startChunk(world, "heatran_crater", -6400, 0).method_33943(0);
        class_2338 entrance = HeatranCraterStructure.entranceFromLocated(world, located);
        double fromCentre = Math.hypot(entrance.method_10263() - piece.method_10550("CX"), entrance.method_10260() - piece.method_10550("CZ"));
        assertTrue(fromCentre > 31 && fromCentre < 44, "entrance " + fromCentre + " from the centre");
        assertTrue(world.method_8320(entrance).method_26215());
    }

    @Test
    void summoningSiteNeedsTheOverworldANearbyPositionAndThePedestal() {
        class_2338 pedestal = StructureSites.heatranCrater().pedestal();
        assertNull(HeatranCraterStructure.locateSummoningSite(world, pedestal.method_10069(15, 1, 0)));
        assertNull(HeatranCraterStructure.locateSummoningSite(TestHost.server().method_3847(class_1937.field_25181), pedestal.method_10084()));
        try {
            world.method_8652(pedestal, class_2246.field_23873.method_9564(), 2);
            assertNull(HeatranCraterStructure.locateSummoningSite(world, pedestal.method_10084()));
        } finally {
            world.method_8652(pedestal, class_2246.field_23876.method_9564(), 2);
        }
    }

    @Test
    void fogThickensInTheCratersBasaltDeltasInTheOverworldOnly() {
        class_2338 inside = StructureSites.heatranCrater().pedestal().method_10086(3), outside = inside.method_10069(0, 60, 0);
        class_310 client = class_310.method_1551() != null ? class_310.method_1551() : new class_310();
        class_638 previous = client.field_1687;
        try {
            client.field_1687 = HostClient.world(class_1937.field_25179, world.method_8597(), world.method_30349(), 0);
            HostClient.receiveChunk(client.field_1687, world.method_8497(inside.method_10263() >> 4, inside.method_10260() >> 4));
            assertEquals(64.0F, fogEnd(client, inside));
            assertEquals(128.0F, fogEnd(client, outside));
            client.field_1687 = HostClient.world(class_1937.field_25181, world.method_8597(), world.method_30349(), 0);
            HostClient.receiveChunk(client.field_1687, world.method_8497(inside.method_10263() >> 4, inside.method_10260() >> 4));
            assertEquals(128.0F, fogEnd(client, inside));
        } finally {
            client.field_1687 = previous;
        }
    }

    private static float fogEnd(class_310 client, class_2338 camera) {
        client.field_1773.method_19418().method_19322(new class_243(camera.method_10263() + 0.5, camera.method_10264() + 0.5, camera.method_10260() + 0.5));
        HostClient.renderFog(client, 128.0F);
        return class_758.fogEnd;
    }

    @Test
    void noCraterOnFlatMountainLand() {
        class_1923 chunk = StructureSites.startChunk(world, "heatran_crater", -6400, 6400);
        StructureSites.terrain(chunk.method_33940(), chunk.method_33942(), (x, z) -> 110, StructureSites.biome("windswept_hills", 2000));
        assertNull(StructureSites.build(world, chunk, StructureSites.structure(world, "heatran_crater")));
    }
}
